package com.belsario.affairs.business.affairs.protocol;

import com.belsario.business.mh.affair.protocol.ImhGetDoBackBeforeInterface;

/**
 * Callback for the getDoBackBefore call; success carries no data.
 */
public interface IGetDoBackBeforeInterface extends ImhGetDoBackBeforeInterface {
	/**
	 * Implement only this pair. The defaults below route the mh callbacks here, so overriding one
	 * bypasses them.
	 */
	public void getDoBackBeforeErr(String errmsg);
	
	/**
	 * Called only when the result code is the string "0".
	 */
	public void getDoBackBeforeSucces() throws Exception;

	// The mh conn sends the same call; its answers are handed on to the methods above.
	default void getmhDoBackBeforeErr(String errmsg) { getDoBackBeforeErr(errmsg); }
	/**
	 * An exception from getDoBackBeforeSucces passes straight out.
	 */
	default void getmhDoBackBeforeSucces() throws Exception { getDoBackBeforeSucces(); }
}
