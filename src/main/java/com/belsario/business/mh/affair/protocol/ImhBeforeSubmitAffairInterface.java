/*
 * Callback pair for mhBeforeSubmitAffairConn: an error text, or the mhAffairsLx list parsed from a
 * successful reply.
 */
package com.belsario.business.mh.affair.protocol;

import com.belsario.business.mh.affair.data.mhAffairsLx;

import java.util.List;

public interface ImhBeforeSubmitAffairInterface {
	public void mhbeforeSubmitAffairErr(String errmsg);
	
	public void mhbeforeSubmitAffairSucces(List<mhAffairsLx> mhaffairLxList) throws Exception;
}
