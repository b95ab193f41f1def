/*
 * Holds one notice category as an id string and a name string, with plain getters and setters.
 */
package com.belsario.notice.business.notice.data;

/**
 * 公告类别（编号 bh、名称 mc）
 */
public class NoticeType {
	private String typeId;
	private String typeName;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
