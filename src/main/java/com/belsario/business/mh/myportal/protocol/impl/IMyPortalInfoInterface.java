package com.belsario.business.mh.myportal.protocol.impl;

/** 我的门户信息（如一卡通余额）的回调 */
public interface IMyPortalInfoInterface {
	public void portalInfoResponse(int type, String value);

	/**
	 * MyPortalInfoConn always passes -1 as errCode.
	 */
	public void portalInfoErr(int type, int errCode);
}
