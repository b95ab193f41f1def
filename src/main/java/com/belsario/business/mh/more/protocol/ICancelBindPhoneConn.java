/*
 * Callback for unbinding a phone: a server code with its message, or a message alone.
 */
package com.belsario.business.mh.more.protocol;

/** 解绑手机的回调 */
public interface ICancelBindPhoneConn {
	public void CancelBindPhoneResponse(String code, String msg);

	public void CancelBindPhoneInfoMsg(String msg);
}
