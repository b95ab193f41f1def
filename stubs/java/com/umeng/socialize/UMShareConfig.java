package com.umeng.socialize;

/** Stand-in for Umeng social's UMShareConfig. */
public class UMShareConfig {
	public boolean needAuthOnGetUserInfo;

	public UMShareConfig isNeedAuthOnGetUserInfo(boolean b) {
		needAuthOnGetUserInfo = b;
		return this;
	}
}
