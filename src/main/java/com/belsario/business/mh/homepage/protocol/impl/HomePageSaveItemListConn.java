/*
 * Sends the user's chosen home-page sections to saveNewsTab and reports the raw reply. The
 * constructor starts the request at once with the account name, and with mGsonItems as
 * servicecode. taskexecute passes any non-null, non-timed-out reply to the success callback
 * without parsing it, so the caller must check the content itself.
 */
package com.belsario.business.mh.homepage.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.homepage.protocol.HomePageSaveInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存选择应用
 * @ClassName: HomePageSaveItemListConn 
 */
public class HomePageSaveItemListConn extends WebServiceUtil{
	
	/** 回调接口  */
	private HomePageSaveInterface mcallback;
	
	public HomePageSaveItemListConn(Context context,HomePageSaveInterface callback,String endpoint,String mGsonItems){
		mcallback = callback;
		List<DataObject> prams = new ArrayList<DataObject>();
		prams.add(new DataObject("userName", UserInfoData.getInstance(context).getAccount()));
		// mGsonItems is sent unchanged as the servicecode value.
		prams.add(new DataObject("servicecode",mGsonItems));
		asyncConnect("http://service.login.newmobile.com/", "saveNewsTab", endpoint, prams);
	}
	
	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			
			mcallback.HomePageSaveErr(ErrDeal.getConnErr(response,bTimeOut));
			
		} else {
			
			mcallback.HomePageSaveSucess(response);
		}
		
	}
}
