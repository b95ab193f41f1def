/*
 * Callback for an SMS code request: a server code with its hint, or an error text.
 */
package com.belsario.business.mh.login.protocol;

/** 获取短信验证码回调 */
public interface GetYZMInterface {
	void getYZMerr(String msg);

	void noPhoneNumber(String code, String msg);
}
