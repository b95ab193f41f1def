/*
 * Exposes id and title only through getters; nothing in the class assigns them.
 */
package com.belsario.business.mh.homepage.data;

/**
 * 新闻分类
 */
public class NewsType {

	private String id;
	private String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
