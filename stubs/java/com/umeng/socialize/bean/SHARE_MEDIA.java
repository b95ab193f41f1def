package com.umeng.socialize.bean;

/** Stand-in for Umeng social's platform list. */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, ALIPAY
}
