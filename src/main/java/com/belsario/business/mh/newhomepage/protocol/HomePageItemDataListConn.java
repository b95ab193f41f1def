/*
 * Adds one step to the parent's reply handling. When the reply neither timed out nor came back
 * null, its raw text is written to ACache first; the parent's taskexecute then runs in every case,
 * so the cached key holds the last good reply even when later handling fails.
 */
package com.belsario.business.mh.newhomepage.protocol;

import android.content.Context;

import com.belsario.business.mh.appcenter.protocol.IAppItemDataListInterface;
import com.belsario.business.mh.appcenter.protocol.impl.AppItemDataListConn;
import com.belsario.core.data.ACache;

/**
 * 首页常用服务（我的订阅）：与AppItemDataListConn相同的请求，另把原始结果缓存在"HomepageItemDataListConn"下
 */
public class HomePageItemDataListConn extends AppItemDataListConn {

	/**
	 * Kept because ACache.get needs a Context each time a reply is cached.
	 */
	private Context mContext;

	public HomePageItemDataListConn(Context ctx, IAppItemDataListInterface callback, String url, String app_token) {
		super(ctx, callback, url, app_token);
		mContext = ctx;
	}

	@Override
	public void taskexecute(String strReslut, boolean bTimeOut) throws Exception {
		if (!bTimeOut && strReslut != null) {
			// Saving before calling super means the reply is cached even if the parent's handling
			// throws.
			ACache.get(mContext).put("HomepageItemDataListConn", strReslut);
		}
		super.taskexecute(strReslut, bTimeOut);
	}
}
