/*
 * Serializable base that holds an id and creation and modification times as strings; News extends
 * it.
 */
package com.belsario.core.data;

import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;

/**
 * @说明：含ID数据实体
 *
 */
public class IdTimeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String timeCreate;
	private String timeModified;
	public String getId() {
		return id;
	}
	/**
	 * Every setter here stores the VariableUtil.stringFormat result instead of the raw argument,
	 * while getters return the stored field unchanged.
	 */
	public void setId(String id) {
		this.id = VariableUtil.stringFormat(id);
	}
	public String getTimeCreate() {
		return timeCreate;
	}
	public void setTimeCreate(String timeCreate) {
		this.timeCreate = VariableUtil.stringFormat(timeCreate);
	}
	public String getTimeModified() {
		return timeModified;
	}
	public void setTimeModified(String timeModified) {
		this.timeModified = VariableUtil.stringFormat(timeModified);
	}
	
		
}
