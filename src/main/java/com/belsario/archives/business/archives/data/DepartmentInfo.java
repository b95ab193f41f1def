package com.belsario.archives.business.archives.data;

/**
 * A department the user may search the personnel archive in.
 */
public class DepartmentInfo {
	/**
	 * Either field is null if the matching element was missing from the answer. Set once in the
	 * constructor.
	 */
	private String departmentId;
	private String departmentName;

	public DepartmentInfo(String departmentId, String departmentName) {
		this.departmentId = departmentId;
		this.departmentName = departmentName;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}
}
