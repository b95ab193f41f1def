/*
 * Holds a suggestion's school name, content and version code. The values are set once in the
 * constructor, and there are no getters.
 */
package com.belsario.business.mh.more.parser;

/** 使用建议，由 Gson 转为 JSON 提交 */
public class SuggestBean {
	private String schoolName;
	private String content;
	private String versionCode;

	public SuggestBean(String schoolName, String content, String versionCode) {
		this.schoolName = schoolName;
		this.content = content;
		this.versionCode = versionCode;
	}
}
