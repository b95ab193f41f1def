package com.belsario.archives.business.archives.data;

/**
 * One archive category of a person: id, name and picture URL.
 */
public class CategoryInfo {
	/**
	 * Fields come from dom4j elementText, so a missing child element leaves that field null. The
	 * values are never changed after construction.
	 */
	private String class_id;
	private String class_name;
	private String class_pic_url;

	public CategoryInfo(String class_id, String class_name, String class_pic_url) {
		this.class_id = class_id;
		this.class_name = class_name;
		this.class_pic_url = class_pic_url;
	}

	public String getClass_id() {
		return class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public String getClass_pic_url() {
		return class_pic_url;
	}
}
