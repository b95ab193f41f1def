package com.belsario.affairs.business.affairs.protocol;

import com.belsario.affairs.business.affairs.data.NewBackInfo;

import java.util.List;

/**
 * Callback for the list of earlier steps an affair can be sent back to.
 */
public interface IGetdoBackBeforeByReturnNode {
	/**
	 * Success carries the list of steps; a failure reaches the E method as message text.
	 */
	public void getdoBackBeforeByReturnNodeS(List<NewBackInfo> info);
	public void getdoBackBeforeByReturnNodeE(String msg);
}
