/*
 * Requests a page of news items and delivers the parsed NewsArray, with no caching. One
 * constructor asks getIndexNewsListNew for the index list by start and size. The other asks
 * getNewsList under a different namespace for one column id. Both share taskexecute, which treats
 * a reply containing "暂无资讯" as no items and reports that text through the error callback instead
 * of parsing.
 */
package com.belsario.business.mh.homepage.protocol.impl;

import com.belsario.business.mh.homepage.data.NewsArray;
import com.belsario.business.mh.homepage.parser.NewsListParser;
import com.belsario.business.mh.homepage.protocol.INewsListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取新闻列表
 * @ClassName: NewsListConn 
 * @Description: 获取新闻列表
 */
public class NewsListConn extends WebServiceUtil {
	
	/** 回调接口  */
	private INewsListInterface m_iCallback;


	/**
	 * 获取新闻列表
	 * @param start 分页起始记录
	 * @param size 分页每页数量
	 * @param iCallback 回调接口
	 * @param endpoint
	 */
	public NewsListConn(int start, int size, INewsListInterface iCallback, String endpoint) {
		m_iCallback = iCallback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		// Paging values are sent as decimal strings: start 0 and size 10 become "0" and "10".
		paramList.add(new DataObject("start", start + ""));
		paramList.add(new DataObject("size", size + ""));
		Logger.print("NewsListConn", "endpoint = " + endpoint);
		asyncConnect("http://service.news.backMh.com/", "getIndexNewsListNew",
				endpoint, paramList);
	}
	
	/**
	 * 获取新闻列表(点击Tab时，加载新闻列表)
	 * @param newtypeId 栏目ID
	 * @param start 分页起始记录
	 * @param size 分页每页数量
	 * @param iCallback 回调接口
	 * @param endpoint
	 */
	public NewsListConn(String newtypeId,int start, int size, INewsListInterface iCallback, String endpoint) {
		this.m_iCallback = iCallback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		// The parameters go in the order id, start, size.
		paramList.add(new DataObject("id", newtypeId));
		paramList.add(new DataObject("start", start+""));
		paramList.add(new DataObject("size", size+""));
		asyncConnect("http://service.login.newmobile.com/", "getNewsList", endpoint, paramList);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		if (bTimeOut || response == null) {
			m_iCallback.newsListErr(ErrDeal.getConnErr(response,bTimeOut));
		} else {
			try {
				// This is a substring test on the whole raw reply, so the marker anywhere in the
				// text skips parsing.
				if (!response.contains("暂无资讯")) {
					NewsArray data = NewsListParser.getNewsList(response);
					m_iCallback.newsListResponse(data);
				} else {
					m_iCallback.newsListErr("暂无资讯");
				}
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
}
