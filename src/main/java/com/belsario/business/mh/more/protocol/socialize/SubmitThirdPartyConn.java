/*
 * Binds a third-party account, identified by openID and type, to the current user through the
 * submitThirdParty method of MobileLoginXMLService. The constructor keeps type and openID, encodes
 * them and the account with the stored token, and starts asyncConnect. On a success reply the
 * callback gets a BindDetail rebuilt from the kept values, not from the reply.
 */
package com.belsario.business.mh.more.protocol.socialize;

import android.content.Context;
import android.util.Log;

import com.belsario.business.mh.more.parser.BindDetail;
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
 * 提交第三方帐户信息Conn
 */
public class SubmitThirdPartyConn extends WebServiceUtil{
	
	private ConnResultInterface<BindDetail> mCallback;
	/**
	 * Kept so the success result can be built even though the reply is read only for its success
	 * and msg fields.
	 */
	private String mType;
	private String mUid;
	
	public SubmitThirdPartyConn(Context context, String openID, String type,
			ConnResultInterface<BindDetail> callback){
		
		mCallback = callback;
		mType = type;
		mUid = openID;
		
		List<DataObject> paramList = new ArrayList<DataObject>();
		String app_token = PreferenceHelper.token_read(context.getApplicationContext());
		String strUrl = FileManager.getIp(context) 
				+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService";
		String strMethodName = "submitThirdParty";
		String strNameSpace = "http://service.login.newmobile.com/";
		String account = UserInfoData.getInstance(context).getAccount();
		
		try {
			paramList.add(new DataObject("userId", CodeUtil.encode(account, app_token)));
			paramList.add(new DataObject("openId", CodeUtil.encode(openID, app_token)));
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
			// As in the unbind request, only a success field equal to the string "200" counts. Any
			// other value, including a missing field, gives the fixed 绑定失败 message, and msg is
			// only logged.
			if(code.equals("200")){
				mCallback.OnConnResult(new BindDetail(mType, mUid));
			}else{
					mCallback.OnConnErr("绑定失败");
			}
		}else{
			mCallback.OnConnErr(ErrDeal.getConnErr(strInfo, bTimeOut));
		}
	}

}
