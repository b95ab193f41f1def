/*
 * Holds one batch of meetings with the server's total count, a type code and a page number, and
 * derives a page count from that total at ten meetings per page. addMeetingArray merges a later
 * batch into this one. getPageSize recomputes the pageSize field from size, so the page checks
 * depend on whether it ran first.
 */
package com.belsario.meeting.business.meeting.data;

import com.belsario.core.utils.Logger;
import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 会议类实体
 * 
 */
public class MeetingArray implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 第几页[后台控制默认为10条每页]*/
	private int start;
	private List<Meeting> meeting;
	/** 总条数*/
	private int size;
	private int type;
	private int pageSize;
	private boolean isCacheData; //是否是缓存
	
	/**
	 * Appends every meeting of array to this list in place, so meeting must already be a list that
	 * accepts add. It replaces size with the other batch's total and returns this.
	 */
	public MeetingArray addMeetingArray(MeetingArray array){
		List<Meeting> meetingList = array.getMeeting();
		Logger.print("myError","addMeetingArray() meetingList.size = "+meetingList.size());
		for (int i = 0; i < meetingList.size(); i++) {
			this.meeting.add(meetingList.get(i));
		}
		this.size = array.getSize();
		return this;
	}
	
	public boolean isNextPage(){
		// Compares start with the page count that getPageSize derives from size right now.
		return this.start<this.getPageSize();
	}
	
	public boolean isFristPage(){
		return this.start==1;
	}
	
	public boolean isLastPage(){
		Logger.print("isLastPage","start = "+this.start);
		Logger.print("isLastPage","pageSize = "+this.pageSize);
		Logger.print("isLastPage","getPageSize = "+this.getPageSize());
		// The getPageSize call in the log line above refreshes pageSize from size, so this
		// compares with the derived count rather than a value from setPageSize.
		return this.start==this.pageSize;
	}
	
	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = VariableUtil.stringToInteger(size);
	}

	public int getPageSize() {
		// This is ceiling division: a size of 25 gives 2 with remainder 5, so 3 pages; 20 gives 2;
		// 0 gives 0. It overwrites whatever setPageSize stored.
		pageSize = size/10;
		if(size%10>0){
			pageSize = size/10+1;
		}
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<Meeting> getMeeting() {
		return meeting;
	}

	public void setMeeting(List<Meeting> meeting) {
		this.meeting = meeting;
	}

	public int getType() {
		return type;
	}

	public void setType(String type) {
		this.type = VariableUtil.stringToInteger(type);
	}

	public boolean isCacheData() {
		return isCacheData;
	}

	public void setCacheData(boolean isCacheData) {
		this.isCacheData = isCacheData;
	}
	
	
	
}
