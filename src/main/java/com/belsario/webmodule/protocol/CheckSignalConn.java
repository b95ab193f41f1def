/*
 * Requests a single-sign-on jump address. The constructor encodes the stored account and password,
 * the role, the target system code and the target URL with app_token, then starts an async
 * ssoLogin call. When the reply arrives, taskexecute parses its JSON and calls exactly one
 * ISignCallback method.
 */
package com.belsario.webmodule.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单点登录接口，获取跳转地址
 */
public class CheckSignalConn extends WebServiceUtil{
	
	/**
	 * 登录结果回调
	 */
	private ISignCallback mCallback;
	
	/**
	 * 用户名、密码等参数使用 app_token 编码后提交
	 */
	public CheckSignalConn(String role,String signalXtbm,String signalUrl,Context context, String endpoint ,String app_token ,ISignCallback callback)
	{
		mCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		try{
			paramList.add(new DataObject("username", CodeUtil.encode(UserInfoData.getInstance(context).getAccount(), app_token)));
			paramList.add(new DataObject("password", CodeUtil.encode(UserInfoData.getInstance(context).getPassword(), app_token)));
			paramList.add(new DataObject("yhlx", CodeUtil.encode(role, app_token)));
			paramList.add(new DataObject("signalXtbm", CodeUtil.encode(signalXtbm, app_token)));
			paramList.add(new DataObject("signalUrl", CodeUtil.encode(signalUrl, app_token)));
			// The token itself goes out unencoded, next to the values it encoded.
			paramList.add(new DataObject("apptoken", app_token));
		}catch(Exception e){
			e.printStackTrace();
		}
		// The reply is handled later in taskexecute, not returned here.
		asyncConnect("http://service.mh.com/","ssoLogin", endpoint , paramList, context);
	}

	@Override
	public void taskexecute(String resultstr, boolean isTimeOut) throws Exception {
		// A timeout or null result is reported through the error callback.
		if(!isTimeOut  && resultstr != null){
			
			JSONObject object;
			try{
				object = new JSONObject(resultstr);
			}catch(JSONException e){
				mCallback.onErr();
				return;
			}
			// optString yields an empty string when "code" is absent, so a missing code falls to
			// the onErr branch below.
			String code = object.optString("code");
			if(!TextUtils.isEmpty(code)){
				// A non-empty code other than "0" is reported through the error callback.
				if(code.equals("0")){
					//成功获取地址
					String result = object.optString("url");
					// Success also needs a url starting with "http"; a relative path such as /page
					// goes to onErr.
					if(!TextUtils.isEmpty(result) && result.startsWith("http")){
						mCallback.onSucess(result);
					}else{
						mCallback.onErr();
					}
				}else{
					mCallback.onErr();
				}
			}else{
				mCallback.onErr();
			}
		}else{
			mCallback.onErr();
		}
	}

}
