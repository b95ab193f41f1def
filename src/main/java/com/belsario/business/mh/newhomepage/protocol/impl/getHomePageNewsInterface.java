/*
 * Callback pair for the news page request: success gets the page's items plus the total page
 * count, and error gets a message text.
 */
package com.belsario.business.mh.newhomepage.protocol.impl;

import com.belsario.business.mh.newhomepage.data.HomePageNewsInfo;

import java.util.ArrayList;

/**
 * HomePageNewsListConn回调接口
 */
public interface getHomePageNewsInterface {

	/** @param pageTotal 总页数 */
	void getHomePageNewsListSucess(ArrayList<HomePageNewsInfo> list, int pageTotal);

	/**
	 * Called on a timeout or a null reply, with the text from ErrDeal.getConnErr.
	 */
	void getHomePageNewsErr(String err);
}
