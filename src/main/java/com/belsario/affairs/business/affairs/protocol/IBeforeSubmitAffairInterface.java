/*
 * Callbacks of BeforeSubmitAffairConn: the next-step list parsed from the answer, or an error
 * message.
 */
package com.belsario.affairs.business.affairs.protocol;

import com.belsario.affairs.business.affairs.data.AffairsLx;

import java.util.List;

public interface IBeforeSubmitAffairInterface {
	public void beforeSubmitAffairErr(String errmsg);
	
	public void beforeSubmitAffairSucces(List<AffairsLx> affairLxList) throws Exception;
}
