/*
 * Callbacks for verification code requests: a plain failure message, or the server's code and
 * hint.
 */
package com.belsario.business.mh.accountsafety.protocol;

public interface AuthCodeInterface {
	public void PhoneBindingsYzmMsg(String msg);
	public void PhoneBindingsYzmResponse(String flag,String msg);
}
