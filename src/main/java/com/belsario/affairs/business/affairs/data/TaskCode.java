package com.belsario.affairs.business.affairs.data;

/**
 * One task offered on an affair (for example signing for it): its code and description.
 * Code "007" carries a message instead of a task.
 */
public class TaskCode {
	private String taskCode;
	private String taskCodeDec;

	/**
	 * Both values are fixed at construction, and either may be null as given.
	 */
	public TaskCode(String taskCode, String taskCodeDec) {
		this.taskCode = taskCode;
		this.taskCodeDec = taskCodeDec;
	}
	public String getTaskCode() {
		return taskCode;
	}
	public String getTaskCodeDec() {
		return taskCodeDec;
	}
}
