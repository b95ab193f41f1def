package com.belsario.affairs.business.affairs.protocol;

import com.belsario.business.mh.affair.protocol.ImhGetAffairsListInterface;

import com.belsario.business.mh.affair.data.mhAffairsArray;

/**
 * Callback for the getTodoTaskList call, which fetches one page of affairs.
 */
public interface IGetAffairsListInterface extends ImhGetAffairsListInterface {
	/**
	 * Implement only this pair. The defaults below route the mh callbacks here, so overriding a
	 * default bypasses them.
	 */
	public void getAffairsListErr(String errmsg);
	
	/**
	 * Receives whatever the list parser builds; the reply is not checked first.
	 */
	public void getAffairsListSucces(mhAffairsArray affairsarray) throws Exception;

	// The mh conn sends the same call; its answers are handed on to the methods above.
	default void getmhAffairsListErr(String errmsg) { getAffairsListErr(errmsg); }
	/**
	 * An exception from getAffairsListSucces passes straight out of this default.
	 */
	default void getmhAffairsListSucces(mhAffairsArray affairsarray) throws Exception { getAffairsListSucces(affairsarray); }
}
