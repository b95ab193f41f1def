/*
 * Holds one meeting's meetingTitle, personnelInv, meetingTime, meetingPlace and meetingContent as
 * plain strings, with getters and setters only, on top of IdTimeEntity. No value is checked or
 * parsed, so any of them can be null or empty.
 */
package com.belsario.meeting.business.meeting.data;

import com.belsario.core.data.IdTimeEntity;

import java.io.Serializable;

/**
 * 会议实体
 */
public class Meeting extends IdTimeEntity implements Serializable {
	/**
	 * A fixed version id, so serialized copies still load after compatible field changes; fields
	 * added later come back null.
	 */
	private static final long serialVersionUID = 1L;

	private String meetingTitle;
	private String personnelInv;
	/**
	 * Kept as text, so no date format is enforced or parsed here.
	 */
	private String meetingTime;
	private String meetingPlace;
	private String meetingContent;

	public String getMeetingTitle() {
		return meetingTitle;
	}

	public void setMeetingTitle(String meetingTitle) {
		this.meetingTitle = meetingTitle;
	}

	public String getPersonnelInv() {
		return personnelInv;
	}

	public void setPersonnelInv(String personnelInv) {
		this.personnelInv = personnelInv;
	}

	public String getMeetingTime() {
		return meetingTime;
	}

	public void setMeetingTime(String meetingTime) {
		this.meetingTime = meetingTime;
	}

	public String getMeetingPlace() {
		return meetingPlace;
	}

	public void setMeetingPlace(String meetingPlace) {
		this.meetingPlace = meetingPlace;
	}

	public String getMeetingContent() {
		return meetingContent;
	}

	public void setMeetingContent(String meetingContent) {
		this.meetingContent = meetingContent;
	}
}
