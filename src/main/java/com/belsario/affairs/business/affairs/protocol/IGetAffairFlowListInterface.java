package com.belsario.affairs.business.affairs.protocol;

import com.belsario.affairs.business.affairs.data.AffairsFlow;

import java.util.List;

/**
 * Callback for the getFlowInfo call; the error method also carries connection and timeout
 * messages.
 */
public interface IGetAffairFlowListInterface {
	public void getAffairFlowListErr(String errmsg);
	
	/**
	 * Called only when the reply contains "<flowinfo>".
	 */
	public void getAffairFlowListSucces(List<AffairsFlow> affairFlowList) throws Exception;
}
