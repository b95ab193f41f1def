/*
 * Holds one category as three strings, set and read through plain accessors. Nothing is validated,
 * and each field stays null until its setter runs.
 */
package com.belsario.business.mh.appcenter.data;

/**
 * 应用中心分类：xtid、xtbm（分类编码）、xtmc（分类名称）
 */
public class AppItemTop {

	private String id;
	private String type;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
