/*
 * Immutable pair of a third-party binding type and its uid, fixed at construction and exposed only
 * through getters.
 */
package com.belsario.business.mh.more.parser;

/** 第三方账号绑定信息：type 1 QQ、2 微信、3 微博，uid 为 openId */
public class BindDetail {
	private String type;
	private String uid;

	public BindDetail(String type, String uid) {
		this.type = type;
		this.uid = uid;
	}

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}
}
