/*
 * Callback for requesting a phone-unbinding code: a server code with its message, or a message
 * alone.
 */
package com.belsario.business.mh.more.protocol;

/** 获取解绑手机验证码的回调 */
public interface IPhoneCancelBindingsYzmConn {
	public void PhoneCancelBindingsYzmResponse(String code, String msg);

	public void PhoneCancelBindingsYzmMsg(String msg);
}
