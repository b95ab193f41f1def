/*
 * Sends a CommonOtherFunction web service request for the current user when constructed. The reply
 * is parsed by the same parser AppItemDataListConn uses, and the resulting list goes to the
 * callback. No cache is consulted, so every reply reaches one of the two callbacks.
 */
package com.belsario.business.mh.appcenter.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.appcenter.parser.AppItemDataListParser;
import com.belsario.business.mh.appcenter.protocol.IAppItemOtherDataListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

public class AppItemOtherDataListConn extends WebServiceUtil {

	private IAppItemOtherDataListInterface m_iCallback;

	/**
	 * 其他界面  网络连接服务接口
	 * 
	 * @param ctx
	 * @param callback
	 * @param url 请求地址
	 */
	public AppItemOtherDataListConn(Context ctx, IAppItemOtherDataListInterface callback, String url,
			String app_token) {
		this.m_iCallback = callback;
		String namespace = "http://service.login.newmobile.com/";
		String method = "CommonOtherFunction";
		List<DataObject> paramList = new ArrayList<DataObject>();
		try {
			// Values are encoded with the app token. If an encoding call throws, the trace is
			// printed and the request proceeds with only the parameters added before the failure.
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
			// Parser exceptions are not caught here; they propagate out of taskexecute to the
			// caller in WebServiceUtil.
			m_iCallback.AppItemOtherDataListSucess(AppItemDataListParser.getAppItemList(strReslut));
		}else {
			m_iCallback.AppItemOtherDataListErr(ErrDeal.getConnErr(strReslut,bTimeOut));
		}
	}
}
