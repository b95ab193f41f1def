package com.belsario.affairs.business.affairs.data;

/**
 * One attachment of an affair; index is its position in the detail's attachment arrays.
 */
public class AffairAttachData {
	private String id;
	private String name;
	private String size;
	/**
	 * An unset index is 0, which is also the first attachment's position.
	 */
	private int index;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
