/*
 * Callbacks for phone binding and password requests: a plain failure message, or the server's code
 * and hint.
 */
package com.belsario.business.mh.accountsafety.protocol;

public interface BindPhoneInterface {
	public void PhoneBindMsg(String msg);
	public void PhoneBindResponse(String flag,String msg);
}
