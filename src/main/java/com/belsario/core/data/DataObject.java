/*
 * Immutable name–value pair used to build web service request parameters, such as ("size", "5").
 */
package com.belsario.core.data;

/**
 * 接口参数：名称与值
 */
public class DataObject {
	private String key;
	private String value;

	public DataObject(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
