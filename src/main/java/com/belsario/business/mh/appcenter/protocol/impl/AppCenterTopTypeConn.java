/*
 * Calls the getALLXtYwByUser web service for the current user as soon as it is constructed, then
 * turns the reply into a list for the callback. The raw response is cached under one fixed key,
 * and a reply equal to the cached copy produces no callback at all. Timeouts and null replies go
 * to the error callback, while parse failures and handler failures go to ErrDeal with this
 * connection.
 */
package com.belsario.business.mh.appcenter.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.appcenter.parser.AppCenterTopTypeParser;
import com.belsario.business.mh.appcenter.protocol.IAppCenterTopTypeInterface;
import com.belsario.core.data.ACache;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class AppCenterTopTypeConn extends WebServiceUtil {

	private IAppCenterTopTypeInterface mCallback;
	private ACache cache;
	
	public AppCenterTopTypeConn(IAppCenterTopTypeInterface mCallback,
			Context mContext, String url,String app_token) {
		this.mCallback = mCallback;
		
		cache = ACache.get(mContext.getApplicationContext());
		
		try {
			// The request starts inside the constructor, so mCallback and cache are assigned
			// first, because the reply handler reads both of them.
			execAsyncConnect(mContext,url,app_token);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (!bTimeOut && response != null) {
			try {
				// 如果本地缓存跟网络获取同一数据就不执行下面
				String str = cache.getAsString("AppCenterTopTypeConn");
				if (str == null || !str.equals(response)) {
					// The callback runs before the cache is rewritten, so if parsing or the
					// handler throws, the response is not cached and the same reply is delivered
					// again next time.
					mCallback.getAppCenterTopTypeResponse(AppCenterTopTypeParser.getIntroduceTypeList(response));
					
					//清楚数据，把新数据重新加入缓存
					cache.remove("AppCenterTopTypeConn");
					cache.put("AppCenterTopTypeConn", response);
				}
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e,this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e,this);
			}
		} else {
			mCallback.getAppCenterTopTypeErr(ErrDeal.getConnErr(response,bTimeOut));
		}
	}
	
	private void execAsyncConnect(Context ctx, String url,String app_token)
			throws Exception {

		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("userName", CodeUtil.encode(UserInfoData.getInstance(ctx).getAccount(), app_token)));
		paramList.add(new DataObject("apptoken", app_token));

		String gkNamespace = "http://service.login.newmobile.com/";
		String gkMethod = "getALLXtYwByUser";
		asyncConnect(gkNamespace, gkMethod, url, paramList, ctx);
	}

}
