/*
 * Requests the list of home-page sections (getNewsTab) and passes the parsed list to the callback.
 * Each constructor stores the callback first and then calls its matching execAsyncConnect
 * overload, so the callback is set before the request starts. The overloads differ in whether a
 * Context goes to asyncConnect and in the username sent: the two taking a username parameter send
 * an empty string, and the endpoint-only one sends the current account.
 */
package com.belsario.business.mh.homepage.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.homepage.data.HomePageType;
import com.belsario.business.mh.homepage.parser.HomePageListParser;
import com.belsario.business.mh.homepage.protocol.IHomePageListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 首页版块连接类
 * @ClassName: HomePageLIstConn 
 * @Description: 首页板块连接（获取板块数据）
 */
public class HomePageLIstConn extends WebServiceUtil {
	
	/** 回调接口  */
	private IHomePageListInterface mCallback;
	
	/**
	 * This is the only constructor that passes the Context on to asyncConnect.
	 */
	public HomePageLIstConn(Context context,IHomePageListInterface callback,String username,String endpoint){
		mCallback = callback;
		execAsyncConnect(context,endpoint,username);
	}
	
	/**
	 * The username argument is accepted but is not put into the request.
	 */
	public HomePageLIstConn(IHomePageListInterface callback, String username, String endpoint) {
		mCallback = callback;
		execAsyncConnect(endpoint, username);
	}
	
	/**
	 * The account is read from UserInfoData when the request is built.
	 */
	public HomePageLIstConn(IHomePageListInterface callback,String endpoint){
		mCallback = callback;
		execAsyncConnect(endpoint);
	}
	
	/**
	 * 获取首页板块列表
	 * @Title: execAsyncConnect 
	 * @param endpoint endpoint
	 * @return void 返回类型 
	 */
	private void execAsyncConnect(Context context,String endpoint,String username){
		List<DataObject> paramList = new ArrayList<DataObject>();
		// The username field is sent empty here; the username parameter is not used.
		paramList.add(new DataObject("username", ""));
		paramList.add(new DataObject("strKey", "YOUR_STR_KEY"));
		asyncConnect("http://service.login.newmobile.com/", "getNewsTab",endpoint, paramList, context);
	}
	
	/**
	 * 获取首页板块列表
	 * @Title: execAsyncConnect 
	 * @param endpoint endpoint
	 * @return void 返回类型 
	 */
	private void execAsyncConnect(String endpoint,String username){
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("username", ""));
		paramList.add(new DataObject("strKey", "YOUR_STR_KEY"));
		asyncConnect("http://service.login.newmobile.com/", "getNewsTab",endpoint, paramList);
	}
	
	/**
	 * 获取首页板块列表
	 * @Title: execAsyncConnect 
	 * @param endpoint endpoint
	 * @return void 返回类型 
	 */
	private void execAsyncConnect(String endpoint){
		List<DataObject> paramList = new ArrayList<DataObject>();
		// Unlike the other two overloads, this one sends the logged-in account as username.
		paramList.add(new DataObject("username", UserInfoData.getInstance().getAccount()));
		paramList.add(new DataObject("strKey", "YOUR_STR_KEY"));
		asyncConnect("http://service.login.newmobile.com/", "getNewsTab",endpoint, paramList);
	}

	/**
	 * A timeout or null reply goes to HomPageTypeListErr. Parse failures and exceptions thrown by
	 * the callback go to ErrDeal and never reach HomPageTypeListErr.
	 */
	@Override
	public void taskexecute(String response, boolean bTimeOut){
		if (bTimeOut || response == null) {
			mCallback.HomPageTypeListErr(ErrDeal.getConnErr(response,bTimeOut));
		} else {
			try {
				List<HomePageType> statelist = HomePageListParser.getHomePageTypeList(response);
				mCallback.HomPageTypeListResponse(statelist);
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
}
