/*
 * Callback pair for mhGetAffairFlowListConn: an error text, or the AlreadyAffairsFlow list parsed
 * from a reply containing flowinfo.
 */
package com.belsario.business.mh.affair.protocol;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsFlow;

import java.util.List;

public interface ImhGetAffairFlowListInterface {
	public void getmhAffairFlowListErr(String errmsg);
	
	public void getmhAffairFlowListSucces(List<AlreadyAffairsFlow> mhaffairFlowList) throws Exception;
}
