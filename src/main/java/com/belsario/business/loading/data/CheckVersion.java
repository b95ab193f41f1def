/*
 * Holds one version-check reply as filled in by CheckVersionParser. Each string setter passes its
 * raw value through VariableUtil.stringFormat before storing it, and status is stored as an int
 * converted by VariableUtil.stringToInteger. The version is assembled from three separate parts.
 * Getters return the stored values unchanged, so any field whose setter was never called stays
 * null and status stays 0.
 */
package com.belsario.business.loading.data;

import com.belsario.core.utils.VariableUtil;

/**
 * 版本校验
 */
public class CheckVersion {
	/**
	 * The three constants name update kinds (forced, optional, none); nothing in this class
	 * compares status against them.
	 */
	public static final int COMUPDATE = 0x01;// 强制更新
	public static final int UNCOMUPDATE = 0x02;// 非强制更新
	public static final int NOUPDATE = 0x03;// 无需更新

	/**
	 * 公司tag
	 */
	private String companyTag;
	/**
	 * 产品类型
	 */
	private String productType;
	/**
	 * 版本类型
	 */
	private String versionType;
	/**
	 * 学校名称
	 */
	private String university;
	/**
	 * 版本号
	 */
	private String version;
	/**
	 * 提示信息
	 */
	private String prompt;
	/**
	 * 状态
	 */
	private int status;
	/**
	 * 地址
	 */
	private String url;
	/**
	 * 应用加载页面 tag 是否更新标志
	 */
	private String tagUpdate;

	public void setCompanyTag(String companyTag) {
		this.companyTag = VariableUtil.stringFormat(companyTag);
	}

	public String getCompanyTag() {
		return this.companyTag;
	}

	public void setProductType(String productType) {
		this.productType = VariableUtil.stringFormat(productType);
	}

	public String getProductType() {
		return this.productType;
	}

	/**
	 * 方法名称: setVersionType
	 * 方法功能: 设置versionType
	 * 输入参数: String
	 * 返回类型: void
	 */
	public void setVersionType(String versionType) {
		this.versionType = VariableUtil.stringFormat(versionType);
	}

	/**
	 * 方法名称: getVersionType
	 * 方法功能: 获取versionType
	 * 输入参数: void
	 * 返回类型: String
	 */
	public String getVersionType() {
		return this.versionType;
	}

	public void setUniversity(String university) {
		this.university = VariableUtil.stringFormat(university);
	}

	public String getUniversity() {
		return this.university;
	}

	/**
	 * Builds the display version as V followed by the three formatted parts joined by dots; with
	 * parts 2, 1 and 0 the stored value is V2.1.0.
	 */
	public void setVersion(String v1, String v2, String v3) {
		String version1 = VariableUtil.stringFormat(v1);
		String version2 = VariableUtil.stringFormat(v2);
		String version3 = VariableUtil.stringFormat(v3);

		this.version = "V" + version1 + "." + version2 + "." + version3;
	}

	public String getVersion() {
		return this.version;
	}

	public void setPrompt(String prompt) {
		this.prompt = VariableUtil.stringFormat(prompt);
	}

	public String getPrompt() {
		return this.prompt;
	}

	/**
	 * The string is converted once here, so getStatus returns the int without parsing again.
	 */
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

	public void setTagUpdate(String tagUpdate) {
		this.tagUpdate = VariableUtil.stringFormat(tagUpdate);
	}

	public String getTagUpdate() {
		return this.tagUpdate;
	}

}
