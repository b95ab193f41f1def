package com.belsario.affairs.business.affairs.protocol;

/**
 * Callback for the getDoBackBefore call; success carries no data.
 */
public interface IGetDoBackBeforeInterface {
	public void getDoBackBeforeErr(String errmsg);
	
	/**
	 * Called only when the result code is the string "0".
	 */
	public void getDoBackBeforeSucces() throws Exception;
}
