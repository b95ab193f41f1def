/*
 * Asks the deleteThirdParty method of the MobileLoginXMLService endpoint to unbind a third-party
 * account of the given type from the current user, and reports the result through a
 * ConnResultInterface<Integer>. The endpoint address is FileManager.getIp plus a fixed path, and
 * the token is read from preferences rather than passed in. On success the callback receives the
 * numeric type parsed in the constructor.
 */
package com.belsario.business.mh.more.protocol.socialize;

import android.content.Context;
import android.util.Log;

import com.belsario.business.performance.protocol.ConnResultInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 解绑连接
 */
public class DeleteThirdPartyConn extends WebServiceUtil{
	
	private ConnResultInterface<Integer> mCallback;
	private int mType;
	
	public DeleteThirdPartyConn(Context context, String type, ConnResultInterface<Integer> callback){
		
		mCallback = callback;
		// Integer.valueOf throws NumberFormatException for a non-numeric type before any request
		// is sent. The string form of type is still what goes to the server.
		mType = Integer.valueOf(type);
		
		List<DataObject> paramList = new ArrayList<DataObject>();
		String app_token = PreferenceHelper.token_read(context.getApplicationContext());
		String strUrl = FileManager.getIp(context) 
				+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService";
		String strMethodName = "deleteThirdParty";
		String strNameSpace = "http://service.login.newmobile.com/";
		String account = UserInfoData.getInstance(context).getAccount();
		
		try {
			paramList.add(new DataObject("userId", CodeUtil.encode(account, app_token)));
			paramList.add(new DataObject("type", CodeUtil.encode(type, app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect(strNameSpace, strMethodName, strUrl, paramList,context);	
	}

	@Override
	public void taskexecute(String strInfo, boolean bTimeOut) throws Exception {
		if(strInfo != null && !bTimeOut){
			JSONObject obj = new JSONObject(strInfo);
			String code = obj.optString("success");
			String msg = obj.optString("msg");
			Log.e("submitThirdParty",msg);
			// The JSON field success holds the status as text, and only "200" counts. optString
			// yields an empty string when the field is absent, which also reports failure.
			if(code.equals("200")){
				mCallback.OnConnResult(mType);
			}else{
					mCallback.OnConnErr("解绑失败");
			}
		}else{
			mCallback.OnConnErr(ErrDeal.getConnErr(strInfo, bTimeOut));
		}		
	}
}
