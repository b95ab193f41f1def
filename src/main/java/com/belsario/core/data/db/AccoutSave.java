/*
 * Mutable record of a saved account, password and time stored as a long. The password getter is
 * spelled getPasswprd, and callers must use that name as it stands.
 */
package com.belsario.core.data.db;

/**
 * 保存过的登录帐号
 */
public class AccoutSave {
	private String accout;
	private String password;
	private long time;

	public String getAccout() {
		return accout;
	}

	public void setAccout(String accout) {
		this.accout = accout;
	}

	public String getPasswprd() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
