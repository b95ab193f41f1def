/*
 * Submits a service code for the current user to SubmitCommonFunction when constructed. The reply
 * is passed to the success callback unparsed. A timeout or null reply goes to the error callback
 * with ErrDeal's text. No cache is used.
 */
package com.belsario.business.mh.appcenter.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.appcenter.protocol.ISaveAppInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

public class SaveAppConn extends WebServiceUtil {

	private ISaveAppInterface m_iCallback;

	/**
	 * 保存服务接口
	 * 
	 * @param ctx
	 * @param callback
	 * @param url
	 *            请求地址
	 * @param servicecode
	 *            服务代码
	 */
	public SaveAppConn(Context ctx, ISaveAppInterface callback, String url,
			String servicecode, String app_token) {
		this.m_iCallback = callback;
		String namespace = "http://service.login.newmobile.com/";
		String method = "SubmitCommonFunction";
		List<DataObject> paramList = new ArrayList<DataObject>();
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(
					UserInfoData.getInstance(ctx).getAccount(), app_token)));
			// The user name and service code are both encoded with the app token. On an encoding
			// exception the trace is printed and the call proceeds with the parameters already
			// added.
			paramList.add(new DataObject("servicecode", CodeUtil.encode(servicecode, app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect(namespace, method, url, paramList, ctx);
	}

	public void taskexecute(String strReslut, boolean bTimeOut)
			throws Exception {
		if (!bTimeOut && strReslut != null) {
			m_iCallback.SaveAppSucess(strReslut);
		} else {
			m_iCallback.SaveAppErr(ErrDeal.getConnErr(strReslut, bTimeOut));
		}
	}
}
