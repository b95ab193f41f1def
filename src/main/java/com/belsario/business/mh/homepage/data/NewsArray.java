package com.belsario.business.mh.homepage.data;

import java.util.List;

/**
 * 
 * 
 * 新闻数组对象
 * 
 */

public class NewsArray {

	private int size;// 每次请求的数量
	private int start; // 页码
	private int pageSize;// 页码总数
	private List<News> news;// 新闻数组

	/**
	 * 追加请求数据
	 * 
	 * @param newsArray
	 */
	public NewsArray addNewsArray(NewsArray newsArray) {
		List<News> news = newsArray.getNews();
		// Loops up to the incoming size field, not its list length, so a size larger than the list
		// throws and a smaller one drops items.
		for (int i = 0; i < newsArray.getSize(); i++) {
			// Requires this object's own list to be set already and modifiable.
			this.news.add(news.get(i));
		}
		this.start = newsArray.getStart();
		this.pageSize = newsArray.getPageSize();
		// After merging, size holds the total item count, replacing the per-request count.
		this.size = this.news.size();
		return this;
	}

	/**
	 * 是否有下一页
	 * 
	 * @return
	 */
	public boolean isNextPage() {
		return start < pageSize ? true : false;
	}

	/**
	 * 是否第一页
	 * 
	 * @return
	 */
	public boolean isFristPage() {
		return start == 1 ? true : false;
	}

	/**
	 * 是否最后一页
	 * 
	 * @return
	 */
	public boolean isLastPage() {
		return start == pageSize ? true : false;
	}

	/**
	 * 设置当前请求的是第几页
	 * 
	 * @param start
	 */
	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * 获取当前请求的第几页
	 * 
	 * @return
	 */
	public int getStart() {
		return start;
	}

	/**
	 * 设置总共记录数
	 * 
	 * @param size
	 */
	public void setSize(int size) {
		// Prints every size value to standard output.
		System.out.println("size =" + size);
		this.size = size;
	}

	/**
	 * 获取总共记录数
	 * 
	 * @return
	 */
	public int getSize() {
		return size;
	}

	/**
	 * 设置页码总数
	 * 
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 获取页码总数
	 * 
	 * @return
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 设置新闻数组
	 * 
	 * @param news
	 */
	public void setNews(List<News> news) {
		this.news = news;
	}

	/**
	 * 返回新闻对象数组
	 * 
	 * @return
	 */
	public List<News> getNews() {
		return news;
	}

}
