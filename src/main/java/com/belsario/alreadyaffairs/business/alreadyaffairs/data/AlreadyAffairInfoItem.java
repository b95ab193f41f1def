/*
 * Holds one detail column of an affair as plain string fields, all null until set.
 * isAttachmentItem tells attachment rows apart from ordinary columns by the column value alone.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.data;

/**
 * 事务详情的一个栏目（或附件项）
 * 附件项的column为"fjinfo"，columnName放附件id，columnValue放附件名称
 */
public class AlreadyAffairInfoItem
{
	private String xh = null;			// 序号
	private String column = null;		// 栏目
	private String columnName = null;	// 栏目名称
	private String columnValue = null;	// 栏目值
	private String attSize = null;		// 附件大小

	public String getXh() {
		return xh;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnValue() {
		return columnValue;
	}

	public void setColumnValue(String columnValue) {
		this.columnValue = columnValue;
	}

	public String getAttSize() {
		return attSize;
	}

	public void setAttSize(String attSize) {
		this.attSize = attSize;
	}

	/** 是否为附件项 **/
	public boolean isAttachmentItem() {
		// Comparing from the literal's side makes a null column give false instead of throwing.
		return "fjinfo".equals(column);
	}
}
