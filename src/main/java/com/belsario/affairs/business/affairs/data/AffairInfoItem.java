package com.belsario.affairs.business.affairs.data;

/**
 * One field of an affair: its order number, column, name and value. An attachment row has
 * column "fjinfo", the ids in columnName, the names in columnValue and the sizes in attSize.
 */
public class AffairInfoItem {
	private String xh = null;
	private String column = null;
	private String columnName = null;
	private String columnValue = null;
	private String attSize = "";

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
	public boolean isAttachmentItem() {
		return "fjinfo".equals(column);
	}
}
