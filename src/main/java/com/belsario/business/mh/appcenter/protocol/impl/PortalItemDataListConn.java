/*
 * Requests the user's portal items from myPortalFunction when constructed and passes the parsed
 * list to the callback. The raw reply is cached under one fixed key shared by every instance, so a
 * reply equal to the last one stored triggers no callback. Timeouts and null responses reach the
 * error callback.
 */
package com.belsario.business.mh.appcenter.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.appcenter.parser.AppItemDataListParser;
import com.belsario.business.mh.appcenter.protocol.IPortalItemDataListInterface;
import com.belsario.core.data.ACache;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

public class PortalItemDataListConn extends WebServiceUtil {

	private IPortalItemDataListInterface m_iCallback;
	private ACache cache;
	
	/**
	 * 网络连接服务接口
	 * 
	 * @param ctx
	 * @param callback
	 * @param url 请求地址
	 */
	public PortalItemDataListConn(Context ctx, IPortalItemDataListInterface callback, String url,
			String app_token) {
		this.m_iCallback = callback;
		cache = ACache.get(ctx.getApplicationContext());
		String namespace = "http://service.login.newmobile.com/";
		String method = "myPortalFunction";
		List<DataObject> paramList = new ArrayList<DataObject>();
		try {
			// Values are encoded with the app token. If encoding throws, the trace is printed and
			// the request is still sent with the parameters added before the failure.
			paramList.add(new DataObject("userName", CodeUtil.encode(UserInfoData.getInstance(ctx).getAccount(), app_token)));
			paramList.add(new DataObject("strKey", CodeUtil.encode("STR_KEY_PLACEHOLDER", app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("------------beforePortalItemDataListConn--------------------");
		asyncConnect(namespace, method, url, paramList, ctx);
	}

	public void taskexecute(String strReslut, boolean bTimeOut) throws Exception {
		if (!bTimeOut && strReslut != null) {
			// 如果本地缓存跟网络获取同一数据就不执行下面
			String str = cache.getAsString("PortalItemDataListConn");
			if(str==null || !str.equals(strReslut)){
				// The callback runs before the cache is replaced, so if parsing or the handler
				// throws, the reply stays uncached and is delivered again when it next arrives.
				m_iCallback.PortalItemDataListSucess(AppItemDataListParser.getAppItemList(strReslut));
				
				//清除原数据，把新数据重新加入缓存中 Key
				cache.remove("PortalItemDataListConn");
				cache.put("PortalItemDataListConn", strReslut);
			}
		}else {
			m_iCallback.PortalItemDataListErr(ErrDeal.getConnErr(strReslut,bTimeOut));
		}
	}
}
