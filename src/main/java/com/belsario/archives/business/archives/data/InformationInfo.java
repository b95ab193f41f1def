package com.belsario.archives.business.archives.data;

/**
 * One name/value row of an archive category.
 */
public class InformationInfo {
	/**
	 * Name or value is null if the item had no such child element.
	 */
	private String name;
	private String value;

	public InformationInfo(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
