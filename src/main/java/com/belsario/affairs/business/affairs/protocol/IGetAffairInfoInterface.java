package com.belsario.affairs.business.affairs.protocol;

import com.belsario.business.mh.affair.protocol.ImhGetAffairInfoInterface;

import com.belsario.business.mh.affair.data.mhAffairs;

/**
 * Callback for the getTableInfo call; a parse failure reaches the error method as "数据解析出错".
 */
public interface IGetAffairInfoInterface extends ImhGetAffairInfoInterface {
	/**
	 * Implement only this pair. The defaults below route the mh callbacks here, so overriding a
	 * default bypasses them.
	 */
	public void getAffairInfoErr(String errmsg);
	
	/**
	 * Called for any reply without a "<code>" element.
	 */
	public void getAffairInfoSucces(mhAffairs affair) throws Exception;

	// The mh conn sends the same call; its answers are handed on to the methods above.
	default void getmhAffairInfoErr(String errmsg) { getAffairInfoErr(errmsg); }
	/**
	 * An exception from getAffairInfoSucces passes straight out of this default.
	 */
	default void getmhAffairInfoSucces(mhAffairs affair) throws Exception { getAffairInfoSucces(affair); }
}
