/*
 * Callback pair with an error-text method and a no-argument success method that may throw.
 */
package com.belsario.business.mh.affair.protocol;

public interface ImhSubmitAffairInterface {
	public void mhsubmitAffairErr(String errmsg);
	
	public void mhsubmitAffairSucces() throws Exception;
}
