/*
 * Callback for checking bind status: a code with the email and phone, or a failure.
 */
package com.belsario.business.mh.more.protocol;

/** 检验手机、邮箱绑定状态的回调 */
public interface ICheckBindPhoneAndEmailConn {
	public void UserAndSafeInfoResponse(String code, String email, String phone);

	public void getSafeStateErr();
}
