package com.belsario.affairs.business.affairs.data;

import com.belsario.core.utils.Logger;

import java.util.List;

/**
 * One page of affairs plus paging counters; start is 1-based, so the first page is start == 1.
 */
public class AffairsArray {
	private List<Affairs> affairsList;
	private int start;// 当前页
	private int size;// 每页数据数量
	private int pageSize;// 总页数

	/**
	 * Appends the other page's items in place; affairsList must already be set or this throws.
	 */
	public AffairsArray addAffairsArray(AffairsArray affairsArray) {
		List<Affairs> affairsList = affairsArray.getAffairsList();
		for (int i = 0; i < affairsList.size(); i++) {
			this.affairsList.add(affairsList.get(i));
		}
		// The size field is overwritten but getSize ignores it and counts the list instead.
		this.size = affairsArray.getSize();
		return this;
	}

	public boolean isNextPage(){
		Logger.print("zhc", "start = " + start);
		Logger.print("zhc", "pageSize = " + pageSize);
		// True while the current page is before the last, e.g. start 2 of pageSize 3.
		return start < getPageSize();
	}

	public boolean isFristPage(){
		return start == 1;
	}

	public boolean isLastPage(){
		return start == pageSize;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getSize() {
		// Computed from the list, so it is 0 until setAffairsList is given a non-null list.
		return this.affairsList != null ? this.affairsList.size() : 0;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<Affairs> getAffairsList() {
		return affairsList;
	}

	public void setAffairsList(List<Affairs> affairsList) {
		// A null list is ignored and leaves the previous list in place.
		if(affairsList != null){
			this.affairsList = affairsList;
			this.setSize(affairsList.size());
		}
	}

}
