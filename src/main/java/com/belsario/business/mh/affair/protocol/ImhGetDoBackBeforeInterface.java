/*
 * Callback pair for mhGetDoBackBeforeConn: an error text, or a no-argument success call.
 */
package com.belsario.business.mh.affair.protocol;

public interface ImhGetDoBackBeforeInterface {
	public void getmhDoBackBeforeErr(String errmsg);
	
	public void getmhDoBackBeforeSucces() throws Exception;
}
