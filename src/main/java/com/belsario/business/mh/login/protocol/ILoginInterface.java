/*
 * Login callback pair; the success handler is declared to throw Exception.
 */
package com.belsario.business.mh.login.protocol;

/** 登录回调，成功时返回 "姓名#帐号" */
public interface ILoginInterface {
	void loginSucces(String result) throws Exception;

	void loginErr(String msg);
}
