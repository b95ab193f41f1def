/*
 * Holds one top-level notice category as three strings, type, title and status, with plain getters
 * and setters.
 */
package com.belsario.notice.business.notice.data;

/**
 * 公告一级类别（tabname: type, name, status）
 */
public class NoticeTopType {
	private String type;
	private String title;
	private String status;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
