package com.belsario.affairs.business.affairs.protocol;

import com.belsario.business.mh.affair.protocol.ImhGetAffairFlowListInterface;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsFlow;

import java.util.List;

/**
 * Callback for the getFlowInfo call; the error method also carries connection and timeout
 * messages.
 */
public interface IGetAffairFlowListInterface extends ImhGetAffairFlowListInterface {
	/**
	 * Implement only this pair. The defaults below route the mh callbacks here, so overriding a
	 * default stops answers reaching these methods.
	 */
	public void getAffairFlowListErr(String errmsg);
	
	/**
	 * Called only when the reply contains "<flowinfo>".
	 */
	public void getAffairFlowListSucces(List<AlreadyAffairsFlow> affairFlowList) throws Exception;

	// The mh conn sends the same call; its answers are handed on to the methods above.
	default void getmhAffairFlowListErr(String errmsg) { getAffairFlowListErr(errmsg); }
	/**
	 * An exception from getAffairFlowListSucces passes straight out of this default.
	 */
	default void getmhAffairFlowListSucces(List<AlreadyAffairsFlow> affairFlowList) throws Exception { getAffairFlowListSucces(affairFlowList); }
}
