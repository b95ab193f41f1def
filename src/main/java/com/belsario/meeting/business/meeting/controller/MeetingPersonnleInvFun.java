/*
 * Copies the attendee strings passed in the intent's "PersonnelInvs" array into a Vector and hands
 * it to the subclass. getMeetingPersonnleInv reads the extras first, so the subclass receives null
 * when the intent has no extras.
 */
package com.belsario.meeting.business.meeting.controller;

import android.os.Bundle;

import com.belsario.AppBaseActivity;

import java.util.Vector;

/**
 * 功能描述: 与会人员列表
 * 
 */
public abstract class MeetingPersonnleInvFun extends AppBaseActivity  {
	
	private Vector<String> meetingPersonnel = null;
	
	public MeetingPersonnleInvFun() {
		addView(this);
	}
	
	/**
	 * 拿到传递过来的人员列表
	 */
	public void initBundle(){
		
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			meetingPersonnel = new Vector<String>();
			String[] pList = bundle.getStringArray("PersonnelInvs");
			for (int i = 0 ; i < pList.length; i++) {
				meetingPersonnel.add(pList[i]);
			}
		}
	}
	
	public void getMeetingPersonnleInv() {
		initBundle();
		getMeetingPersonnelInv(meetingPersonnel);
	}
	
	public abstract void getMeetingPersonnelInv(Vector<String> personnleInvList);
	

}
