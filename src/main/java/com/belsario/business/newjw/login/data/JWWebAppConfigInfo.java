package com.belsario.business.newjw.login.data;

/**
 * 教务登录地址
 */
public class JWWebAppConfigInfo {

	private String mServiceIp;

	public String getmServiceIp() {
		return mServiceIp;
	}

	public void setmServiceIp(String mServiceIp) {
		this.mServiceIp = mServiceIp;
	}
}
