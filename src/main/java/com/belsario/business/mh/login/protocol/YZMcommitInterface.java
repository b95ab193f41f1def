/*
 * Callback for submitting an SMS code: the server's hint, or an error text.
 */
package com.belsario.business.mh.login.protocol;

/** 提交短信验证码回调 */
public interface YZMcommitInterface {
	void YZMcommitsuccess(String msg);

	void YZMcommitErr(String msg);
}
