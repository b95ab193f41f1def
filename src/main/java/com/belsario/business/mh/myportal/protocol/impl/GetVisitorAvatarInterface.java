package com.belsario.business.mh.myportal.protocol.impl;

/** 获取用户头像地址的回调 */
public interface GetVisitorAvatarInterface {
	/**
	 * url is the trimmed, non-empty reply text.
	 */
	public void getAvatarSucess(String url);

	public void getAvatarErr(String msg);
}
