package com.belsario.affairs.business.affairs.protocol;

/**
 * Callback for the getdoBackFlow call; success carries no data.
 */
public interface IGetDoBackFlowInterface {
	public void getDoBackFlowErr(String errmsg);
	
	/**
	 * Called when the parsed result reports success through bSucces().
	 */
	public void getDoBackFlowSucces() throws Exception;
}
