/*
 * Holds one or more loaded pages of News with paging position: the page checks compare start
 * against 1 and against pageSize. addNewsArray appends a newly fetched page and takes over its
 * position fields.
 */
package com.belsario.core.data;

import java.util.List;

/**
 * @说明：分页对象
 * 
 */
public class NewsArray  {
	private int start;	//开始位置
	private int size;	//在数组中的数总数	
	private int pageSize;	//分页大小
	private List<News> news;

	/**
	 * @描述 判断是否还有下一页
	 * 
	 * @return
	 */
	public boolean isNextPage() {
		// True while start is below pageSize: start 2 with pageSize 5 gives true, and at start 5
		// it turns false, at the same point isLastPage turns true.
		return start < pageSize;
	}
	/**
	 * @描述 新增一页
	 * @param newsArray
	 * @return
	 */
	public NewsArray addNewsArray(NewsArray newsArray){
		List<News> newsList = newsArray.getNews();
		// Copies the first getSize() items of the other page, so that size must not exceed its
		// list length, and this.news must already be set.
		for (int i = 0; i < newsArray.getSize(); i++) {
			this.news.add(newsList.get(i));
		}
		this.start = newsArray.getStart();
		this.pageSize = newsArray.getPageSize();
		// Size is recounted from the merged list, e.g. 10 held plus 5 added gives 15, whatever was
		// set before.
		this.size = this.news.size();
		return this;
	}
	/**
	 * @说明：判断是不是第一页
	 */
	public boolean isFristPage() {
		return start == 1;
	}
	/**
	 * @说明：判断是不是最后一页
	 */
	public boolean isLastPage() {
		return start == pageSize;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public int getStart() {
		return this.start;
	}
	public void setSize(int size) {
		System.out.println("size ="+size);
		this.size = size;
	}
	public int getSize() {
		return size;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setNews(List<News> news) {
		this.news = news;
	}
	public List<News> getNews() {
		return news;
	}
	
	
}
