/*
 * Holds one page, or several appended pages, of notices together with the paging state the home
 * page checks. The parsers fill it through setSize, setPageSize and setNoticeArrayList, and
 * callers append later pages with addNoticeArray. isFristPage, isLastPage and isNextPage compare
 * the 1-based start against pageSize.
 */
package com.belsario.business.mh.homepage.data;

import com.belsario.core.utils.VariableUtil;
import com.belsario.notice.business.notice.data.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 公告数组对象
 * 
 */

public class HomeNoticeArray {

	/**
	 * Written by setSize and addNoticeArray but not read by any method here, since getSize reports
	 * the list length instead.
	 */
	private int size;// 每次请求的数量
	private int start; // 页码
	private int pageSize;// 总页数
	private int typeId;//公告标识
	private boolean isCacheData;//是否缓存出来的数据
	/**
	 * Stays null until setNoticeArrayList or addNoticeArray assigns it, so getNoticeArrayList can
	 * return null.
	 */
	private List<Notice> noticeList;// 公告数组

	/**
	 * 追加请求数据
	 * @param NoticeArray
	 */
	public void addNoticeArray(HomeNoticeArray NoticeArray) {
		if (NoticeArray == null)
			return;
		// The other object's list must be non-null, or the loop below throws.
		List<Notice> list = NoticeArray.getNoticeArrayList();
		if (noticeList == null){
			noticeList = new ArrayList<Notice>();
		}
		for (int i = 0; i < list.size(); i++) {
			noticeList.add(list.get(i));
		}
		// Overwrites the field with the other object's list length, for example 10 after appending
		// a 10-item page.
		this.size = NoticeArray.getSize();
	}

	/**
	 * 是否有下一页
	 * @return
	 */
	public boolean isNextPage() {
		// With pageSize 5, start 4 gives true and start 5 gives false.
		return start < getPageSize() ? true : false;
	}

	/**
	 * 是否第一页
	 * @return
	 */
	public boolean isFristPage() {
		return start == 1 ? true : false;
	}
	
	/**
	 * 是否最后一页
	 * @return
	 */
	public boolean isLastPage() {
		return start == pageSize ? true : false;
	}

	/**
	 * 获取当前请求的第几页
	 * @return
	 */
	public int getStart() {
		return start;
	}

	/**
	 * 设置当前请求的是第几页
	 * @param start
	 */
	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * 获取总共记录数
	 * @return
	 */
	public int getSize() {
		// Counts what is actually held, so it becomes 0 again only if the list is replaced.
		return noticeList != null ? noticeList.size() : 0;
	}

	public void setSize(int size) {
		// Adds rather than replaces: setSize(3) then setSize(4) leaves the field at 7.
		this.size += size;
	}
	
	public void setSize(String size) {
		this.size += VariableUtil.stringToInteger(size);
	}

	/**
	 * 设置页码总数
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = VariableUtil.stringToInteger(pageSize);
	}

	/**
	 * 返回公告对象数组
	 * @return
	 */
	public List<Notice> getNoticeArrayList() {
		return noticeList;
	}

	/**
	 * 设置公告ArrayList
	 * @param newsList
	 */
	public void setNoticeArrayList(List<Notice> newsList) {
		// Copies the given list, so later changes to the caller's list do not show here; a null
		// argument throws in the ArrayList constructor.
		this.noticeList = new ArrayList<Notice>(newsList);
	}

	/**
	 * 获取公告标识
	 * @return
	 */
	public int getNoticeListTypeId() {
		return typeId;
	}

	/**
	 * 设置公告标识
	 * @param typeId
	 */
	public void setNoticeListTypeId(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * 是否缓存取出数据
	 * @return
	 */
	public boolean isCacheData() {
		return isCacheData;
	}

	/**
	 * 设置是都缓存取得数据
	 * @param isCacheData
	 */
	public void setCacheData(boolean isCacheData) {
		this.isCacheData = isCacheData;
	}
}
