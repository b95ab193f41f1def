/*
 * Callback for unbinding an email: a server code with its message, or a message alone.
 */
package com.belsario.business.mh.more.protocol;

/** 解绑邮箱的回调 */
public interface ICancelBindEmailConn {
	public void CancelBindEmailInfoResponse(String code, String msg);

	public void CancelBindEmailInfoMsg(String msg);
}
