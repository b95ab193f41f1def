/*
 * Callback for requesting a phone-binding code, reporting only whether it succeeded.
 */
package com.belsario.business.mh.more.protocol;

/** 获取绑定手机验证码的回调 */
public interface IPhoneBindingsYzmConn {
	public void PhoneBindingsYzmResponse(boolean flag);
}
