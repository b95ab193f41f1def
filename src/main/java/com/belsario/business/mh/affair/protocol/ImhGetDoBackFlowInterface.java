/*
 * Callback pair for mhGetDoBackFlowConn: an error text, or a no-argument success call.
 */
package com.belsario.business.mh.affair.protocol;

public interface ImhGetDoBackFlowInterface {
	public void getmhDoBackFlowErr(String errmsg);
	
	public void getmhDoBackFlowSucces() throws Exception;
}
