/*
 * Fetches the third-party accounts bound to the current user from the getThirdPartyList method of
 * MobileLoginXMLService and passes them to a ConnResultInterface as BindDetail objects. The
 * constructor encodes the account with the stored token, adds the token itself and starts
 * asyncConnect. taskexecute then parses the reply as a JSON array.
 */
package com.belsario.business.mh.more.protocol.socialize;

import android.content.Context;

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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取第三方列表Conn
 */
public class GetThirdPartyListConn extends WebServiceUtil{
	
	private ConnResultInterface<ArrayList<BindDetail>> mCallback;
	
	public GetThirdPartyListConn(Context context, ConnResultInterface<ArrayList<BindDetail>> callback){
		mCallback = callback;
		
		List<DataObject> paramList = new ArrayList<DataObject>();
		String app_token = PreferenceHelper.token_read(context.getApplicationContext());
		String strUrl = FileManager.getIp(context) 
				+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService";
		String strMethodName = "getThirdPartyList";
		String strNameSpace = "http://service.login.newmobile.com/";
		String account = UserInfoData.getInstance(context).getAccount();
		
		try {
			paramList.add(new DataObject("userId", CodeUtil.encode(account, app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect(strNameSpace, strMethodName, strUrl, paramList,context);
	}

	@Override
	public void taskexecute(String strInfo, boolean bTimeOut) throws Exception {
		if(strInfo != null && !bTimeOut){
			ArrayList<BindDetail> list = new ArrayList<BindDetail>();
			
			// A reply that is not a JSON array makes this constructor throw. The exception then
			// leaves taskexecute without either callback being called.
			JSONArray array = new JSONArray(strInfo);
			for(int i = 0; i < array.length(); i++){
				// Each element's type and openId fields become a BindDetail. Absent fields become
				// empty strings through optString; for example, {"type":"1"} gives BindDetail("1",
				// "").
				JSONObject obj = array.optJSONObject(i);
				String type = obj.optString("type");
				String uid = obj.optString("openId");
				
				BindDetail detail = new BindDetail(type, uid);
				list.add(detail);
			}
			
			// An empty array is passed on too, as an empty list: nothing is bound.
			mCallback.OnConnResult(list);
		}else{					
			mCallback.OnConnErr(ErrDeal.getConnErr(strInfo, bTimeOut));
		}		
	}

}
