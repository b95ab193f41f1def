package com.belsario.affairs.business.affairs.data;

/**
 * One step of an affair's flow: step name, person, time, state and opinion.
 */
public class AffairsFlow {
	private String name = "";
	private String person = "";
	private String time = "";
	private String state = "";
	private String opinion = "";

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
