package com.belsario.affairs.business.affairs.protocol;

import com.belsario.business.mh.affair.protocol.ImhGetDoBackFlowInterface;

/**
 * Callback for the getdoBackFlow call; success carries no data.
 */
public interface IGetDoBackFlowInterface extends ImhGetDoBackFlowInterface {
	/**
	 * Implement only this pair. The defaults below route the mh callbacks here, so overriding one
	 * bypasses them.
	 */
	public void getDoBackFlowErr(String errmsg);
	
	/**
	 * Called when the parsed result reports success through bSucces().
	 */
	public void getDoBackFlowSucces() throws Exception;

	// The mh conn sends the same call; its answers are handed on to the methods above.
	default void getmhDoBackFlowErr(String errmsg) { getDoBackFlowErr(errmsg); }
	/**
	 * An exception from getDoBackFlowSucces passes straight out.
	 */
	default void getmhDoBackFlowSucces() throws Exception { getDoBackFlowSucces(); }
}
