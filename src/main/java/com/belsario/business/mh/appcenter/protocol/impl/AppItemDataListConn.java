/*
 * Sends a Commonfunction web service request for the current user as soon as it is constructed,
 * and hands the parsed item list to the callback. No cache is consulted, so every reply reaches
 * one of the two callbacks. A timeout or a null response goes to the error callback, with the text
 * built by ErrDeal.
 */
package com.belsario.business.mh.appcenter.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.appcenter.parser.AppItemDataListParser;
import com.belsario.business.mh.appcenter.protocol.IAppItemDataListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

public class AppItemDataListConn extends WebServiceUtil {

	private IAppItemDataListInterface m_iCallback;
	/**
	 * 网络连接服务接口
	 * 
	 * @param ctx
	 * @param callback
	 * @param url 请求地址
	 */
	public AppItemDataListConn(Context ctx, IAppItemDataListInterface callback, String url,
			String app_token) {
		this.m_iCallback = callback;
		String namespace = "http://service.login.newmobile.com/";
		String method = "Commonfunction";
		List<DataObject> paramList = new ArrayList<DataObject>();
		try {
			// The user name and strKey are encoded with the app token, but the token itself is
			// sent as is. If encoding throws, the trace is printed and the request still goes out
			// with the parameters added so far.
			paramList.add(new DataObject("userName", CodeUtil.encode(UserInfoData.getInstance(ctx).getAccount(), app_token)));
			paramList.add(new DataObject("strKey", CodeUtil.encode("STR_KEY_PLACEHOLDER", app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect(namespace, method, url, paramList, ctx);
	}

	public void taskexecute(String strReslut, boolean bTimeOut) throws Exception {
		if (!bTimeOut && strReslut != null) {
			m_iCallback.AppItemDataListSucess(AppItemDataListParser.getAppItemList(strReslut));
		}else {
			m_iCallback.AppItemDataListErr(ErrDeal.getConnErr(strReslut,bTimeOut));
		}
	}
}
