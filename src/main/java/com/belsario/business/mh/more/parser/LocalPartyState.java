/*
 * Holds the QQ, WeChat and Sina account IDs and turns each one into a bound or unbound display
 * string.
 */
package com.belsario.business.mh.more.parser;

import android.text.TextUtils;

public class LocalPartyState {

	public static final String FILE_L = "local_id_file";

	private String QQId = "";
	private String WeChatId = "";
	private String SinaId = "";
	private final String bindStr = "已绑定";
	private final String unBindStr = "未绑定";

	public String getQQId() {
		return QQId;
	}

	public void setQQId(String qQId) {
		QQId = qQId;
	}

	public String getWeChatId() {
		return WeChatId;
	}

	public void setWeChatId(String weChatId) {
		WeChatId = weChatId;
	}

	public String getSinaId() {
		return SinaId;
	}

	public void setSinaId(String sinaId) {
		SinaId = sinaId;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so a cleared or never-set ID reports unBindStr,
	 * and any other value reports bindStr.
	 */
	public String getQQState() {
		return TextUtils.isEmpty(QQId) ? unBindStr : bindStr;
	}

	public String getWeChatState() {
		return TextUtils.isEmpty(WeChatId) ? unBindStr : bindStr;
	}

	public String getSinaState() {
		return TextUtils.isEmpty(SinaId) ? unBindStr : bindStr;
	}

}
