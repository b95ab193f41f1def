/*
 * Callback for binding a phone, reporting only whether it succeeded.
 */
package com.belsario.business.mh.more.protocol;

/** 绑定手机的回调 */
public interface IBindPhoneConn {
	public void BindPhoneInfoResponse(boolean flag);
}
