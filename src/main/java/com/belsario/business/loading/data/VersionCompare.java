/*
 * Holds the parsed version-compare reply. Prompt, url and serverAddress start as empty strings and
 * status starts at 0, which matches none of the three update constants. A default instance is what
 * VersionCompareConn reports when the reply has no VERSION tag.
 */
package com.belsario.business.loading.data;

import com.belsario.core.utils.VariableUtil;

/**
 * 版本比较结果
 */
public class VersionCompare {
	public static final int COMUPDATE = 0x01;// 强制更新
	public static final int UNCOMUPDATE = 0x02;// 非强制更新
	public static final int NOUPDATE = 0x03;// 无需更新
	/**
	 * 提示信息
	 */
	private String prompt = "";
	/**
	 * 状态
	 */
	private int status;
	/**
	 * 地址
	 */
	private String url = "";
	
	/**
	 * Set from the SERVEADDRESS element by VersionCompareParser.
	 */
	private String serverAddress = "";
	public void setPrompt(String prompt) {
		this.prompt = VariableUtil.stringFormat(prompt);
	}

	public String getPrompt() {
		return this.prompt;
	}

	public void setStatus(String status) {
		this.status = VariableUtil.stringToInteger(status);
	}

	public int getStatus() {
		return this.status;
	}

	public void setUrl(String url) {
		this.url = VariableUtil.stringFormat(url);
	}

	public String getUrl() {
		return this.url;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = VariableUtil.stringFormat(serverAddress);
	}

}
