/*
 * Callback for binding an email: a server code with its message, or a message alone.
 */
package com.belsario.business.mh.more.protocol;

/** 绑定邮箱的回调 */
public interface IBindEmailConn {
	public void BindEmailConnInfoResponse(String code, String msg);

	public void BindEmailConnInfoMsg(String msg);
}
