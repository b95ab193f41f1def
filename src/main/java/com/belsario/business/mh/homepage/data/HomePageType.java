/*
 * Plain holder for one homepage column's display type, id and title, all strings set and read
 * through accessors with no checks or defaults.
 */
package com.belsario.business.mh.homepage.data;

/**
 * 首页栏目：展示类型编号、栏目id（catalog）和栏目名称
 */
public class HomePageType {

	private String type;
	private String id;
	private String title;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
