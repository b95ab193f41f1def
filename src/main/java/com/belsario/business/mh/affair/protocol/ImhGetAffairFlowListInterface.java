package com.belsario.business.mh.affair.protocol;

import com.belsario.business.mh.affair.data.mhAffairsFlow;

import java.util.List;

/**
 * Callback for the getFlowInfo call; the error method also carries connection and timeout
 * messages.
 */
public interface ImhGetAffairFlowListInterface {
	public void getmhAffairFlowListErr(String errmsg);
	
	/**
	 * Called only when the reply contains "<flowinfo>".
	 */
	public void getmhAffairFlowListSucces(List<mhAffairsFlow> mhaffairFlowList) throws Exception;
}
