/*
 * Portal login callback; success also carries the app token taken from the reply.
 */
package com.belsario.business.mh.login.protocol;

/** 门户登录回调 */
public interface INewLoginInterface {
	void newLoginSucces(Object result, String app_token) throws Exception;

	void newLoginErr(String msg);
}
