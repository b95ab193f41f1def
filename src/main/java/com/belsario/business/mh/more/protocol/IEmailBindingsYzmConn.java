/*
 * Callback for requesting an email code: a server code with its message, or a message alone.
 */
package com.belsario.business.mh.more.protocol;

/** 获取认证邮箱验证码的回调 */
public interface IEmailBindingsYzmConn {
	public void EmailBindingsYzmResponse(String code, String msg);

	public void EmailBindingsYzmMsg(String msg);
}
