/*
 * Requests the app download address from the configured server as soon as it is constructed, and
 * hands the result to a single callback. The response is normalized so the callback never receives
 * null: a null body or a timeout becomes an empty string. A cancel flag suppresses delivery after
 * cancelRequest, and also after the first delivery.
 */
package com.belsario.business.qrcodepage;

import android.content.Context;

import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.FileManager;

public class AppUrlRequest extends WebServiceUtil {
	//==============================================
	/** APP下载地址请求回调接口*/
	private IAppUrlInterface mICallback = null;
	private Context mContext = null;
	private boolean isCanceled = false;
	//==============================================
	/**
	 * APP下载地址请求构造方法，创建即发起请求
	 * @param ctx 应用上下文
	 */
	public AppUrlRequest(Context ctx, IAppUrlInterface ICallback) {
		mICallback = ICallback;
		mContext = ctx;
		
		asyncConnect("http://imp.service.mobileWebUrl.com/",
				"getMobileAPKDOWNURL", FileManager.getIp(mContext)
				+ "/zftal-mobile/webservice/mobileWebUrl/MobileURLService",
				null);
	}
	
	@Override
	public void cancelRequest() {
		isCanceled = true;
		super.cancelRequest();
	}
	
	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		
		if (response == null || bTimeOut)
			response = "";

		if (!isCanceled) {
			mICallback.AppUrlResponse(response);
		}
		
		isCanceled = true;
	}
	
	/**
	 * APP下载地址请求回调接口
	 */
	public interface IAppUrlInterface {
		/**
		 * 下载地址返回回调方法
		 * @param strUrl
		 */
		public void AppUrlResponse(String strUrl);
		
	}
}
