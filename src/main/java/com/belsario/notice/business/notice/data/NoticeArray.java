/*
 * Collects one page of parsed notices plus paging data: the current page number in start, the
 * total page count in pageSize, a type id and a cache flag. The parsers fill it through setSize,
 * setPageSize and setNoticeArrayList, and addNoticeArray appends another page's notices onto this
 * one. getSize reports the live list length, so the accumulated size field is not what callers
 * read back.
 */
package com.belsario.notice.business.notice.data;

import com.belsario.core.utils.VariableUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticeArray {
	private int start;
	private int size;
	private int pageSize;
	private List<Notice> noticeList;
	private String typeId;
	private boolean isCacheData;

	public NoticeArray() {

	}

	/**
	 * Appends the other page's notices after the current ones in their order; a null argument is
	 * ignored, but a non-null one must carry a non-null list or nl.size() throws.
	 */
	public void addNoticeArray(NoticeArray na) {
		if (na != null) {
			List<Notice> nl = na.getNoticeArrayList();
			if (noticeList == null) {
				noticeList = new ArrayList<Notice>();
			}
			for (int i = 0; i < nl.size(); i++) {
				noticeList.add(nl.get(i));
			}
			size = na.getSize();
		}
	}

	public boolean isNextPage() {
		boolean isNext = false;
		// With start 2 and pageSize 5 this is true; at start 5 it is false and isLastPage holds
		// instead.
		if (start < getPageSize()) {
			isNext = true;
		}
		return isNext;
	}

	public boolean isFristPage() {
		return start == 1;
	}

	public boolean isLastPage() {
		return start == pageSize;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getSize() {
		// Reports 0 while no list has been set.
		return noticeList != null ? noticeList.size() : 0;
	}

	public void setSize(int size) {
		// Adds to the stored total rather than replacing it, so on a fresh object the first call
		// leaves the field equal to its argument.
		this.size += size;
	}

	public void setSize(String size) {
		this.size += VariableUtil.stringToInteger(size);
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = VariableUtil.stringToInteger(pageSize);
	}

	public List<Notice> getNoticeArrayList() {
		return noticeList;
	}

	public void setNoticeArrayList(List<Notice> noticeList) {
		if (noticeList != null) {
			// The list is copied, so later changes to the caller's list do not reach this page; a
			// null argument leaves the current list in place.
			this.noticeList = new ArrayList<Notice>(noticeList);
		}
	}

	public String getNoticeListTypeId() {
		return this.typeId;
	}

	public void setNoticeListTypeId(String typeId) {
		this.typeId = typeId;
	}

	public boolean isCacheData() {
		return isCacheData;
	}

	public void setCacheData(boolean isCacheData) {
		this.isCacheData = isCacheData;
	}

}
