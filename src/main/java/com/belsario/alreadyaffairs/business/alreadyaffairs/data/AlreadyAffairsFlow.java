/*
 * Holds one step of an affair's flow as five string fields with getters and setters. Every field
 * stays null until set, so readers must allow for null.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.data;

/**
 * 事务流程中的一个环节
 */
public class AlreadyAffairsFlow
{
	/**
	 * All values are kept as the received text; time is not parsed into a date here.
	 */
	private String name = null;		// 环节名称
	private String person = null;	// 办理人
	private String time = null;		// 办理时间
	private String state = null;	// 办理状态
	private String opinion = null;	// 办理意见

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
}
