package com.belsario.affairs.business.affairs.protocol;

import com.belsario.affairs.business.affairs.data.Pickers;

import java.util.ArrayList;

/**
 * Callback for the list of affair types (show id = type id, content = its name).
 */
public interface IgetLclxListInterface {
	public void getLclxListSuccess(ArrayList<Pickers> picker);
	/**
	 * From GetLclxListConn, only connection and timeout text arrives here.
	 */
	public void getLclxListErr(String msgs);
}
