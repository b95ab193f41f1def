/*
 * Serializable holder for one conference notice and the user's reply. present is stored as the raw
 * string and read back as a boolean.
 */
package com.belsario.business.meetingreceipt.data;

import java.io.Serializable;

/**
 * 会议回执: one conference notice and the user's answer (present "y"/"n", reason).
 */
public class ConferenceInform implements Serializable {
	/**
	 * A fixed value, so serialized copies still match this class after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String conferenceid;
	private String content;
	private String id;
	private String present;
	private String time;
	private String title;
	private String xm;
	private String reason;

	public String getConferenceid() {
		return conferenceid;
	}

	public void setConferenceid(String conferenceid) {
		this.conferenceid = conferenceid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** 是否参加: "y" or "1" */
	public boolean getPresent() {
		// The check is case-insensitive for y but exact for 1. Null, or any other value such as n
		// or 0, gives false.
		return "y".equalsIgnoreCase(present) || "1".equals(present);
	}

	public void setPresent(String present) {
		this.present = present;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
