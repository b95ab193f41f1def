/*
 * Fetches one page of pushed notifications through the PushMsgList web-service call and turns the
 * JSON array reply into NotificationBean objects for the callback. The constructor encodes the
 * account, the start value and the page size with the token, then starts the request at once.
 * taskexecute either reports an error or parses every array element, picks a func_type for each,
 * and hands the whole list to notificationSucess.
 */
package com.belsario.notification.business.notification.list.protocol.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.notification.business.notification.list.data.NotificationBean;
import com.belsario.notification.business.notification.list.protocol.NotificationListInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationListConn extends WebServiceUtil {

	private Context context;
	
	private NotificationListInterface callBack;
	/**
	 * 构造方法发起消息列表查询
	 * @param httpUrl
	 * @param start
	 * @param size
	 * @param epString
	 * @param callBack
	 */
	public NotificationListConn(Context context, String httpUrl, String start,String size,String epString,
			NotificationListInterface callBack) {
		super();
		this.context = context;
		this.callBack=callBack;
		List<DataObject> mDataObjects = new ArrayList<DataObject>();
		// The token is sent unencoded as apptoken, while the other values are encoded with it; an
		// encoding exception is printed and the request is sent with the parameters added so far.
		try {
			mDataObjects.add(new DataObject("userId",CodeUtil.encode(UserInfoData.getInstance(context).getAccount(), epString)));
			
			mDataObjects.add(new DataObject("start", CodeUtil.encode(start, epString)));
			
			mDataObjects.add(new DataObject("size", CodeUtil.encode(size, epString)));
			
			mDataObjects.add(new DataObject("apptoken", epString));
		} catch (Exception e) {
			e.printStackTrace();
		}
        asyncConnect("http://service.login.newmobile.com/", "PushMsgList", httpUrl, mDataObjects, context);
	}

	
	@Override
	public void taskexecute(String strResult, boolean bTimeOut)
			throws Exception {
		// On a timeout the raw result, possibly null, is passed on as the error argument.
		if (bTimeOut || strResult == null) {
			callBack.notificationErr(strResult);
		} else {
			// The reply must be a JSON array: new JSONArray throws on anything else, and because
			// taskexecute declares throws Exception, that exception leaves the method and no
			// callback is made.
			ArrayList<NotificationBean> mNotificationItems = new ArrayList<NotificationBean>();
			// 解析结果（json）
			JSONArray array = new JSONArray(strResult);
			Gson gson=new Gson();
			NotificationBean notificationBean;
			JSONObject obj;
			for (int i = 0; i < array.length(); i++) {
				obj = array.optJSONObject(i);
				notificationBean = new NotificationBean();
				notificationBean.setTsid(obj.optString("tsid"));
				notificationBean.tsry = obj.optString("tsry");
				notificationBean.tsfs = obj.optString("tsfs");
				notificationBean.tsnr = obj.optString("tsnr");
				notificationBean.tssjStr = obj.optString("tssjStr");
				
				// func_type becomes "other" when extrasStr is absent, empty, or the text "null";
				// org.json's optString returns the text "null" for a JSON null value.
				if(obj.has("extrasStr")){
					notificationBean.extrasStr=obj.optString("extrasStr");
					if(notificationBean.extrasStr==null||notificationBean.extrasStr.equals("")||notificationBean.extrasStr.equals("null")){
						notificationBean.func_type="other";
					}else{
						// The extras string is read with the bean's own field names. For example,
						// {"func_type":"a"} gives func_type "a", and {"func_type":"a","xtbm":"b"}
						// gives "b". {} leaves func_type null.
						NotificationBean model=gson.fromJson(notificationBean.extrasStr, NotificationBean.class);
						if(model.func_type!=null){
							notificationBean.func_type=model.func_type;
						}
						// Because this check runs after the func_type check, a present xtbm value
						// overrides func_type.
						if(model.xtbm!=null){
							notificationBean.func_type=model.xtbm;
						}
					}
				}else{
					notificationBean.func_type="other";
				}
				mNotificationItems.add(notificationBean);
			}
			// An empty array still counts as success and delivers an empty list.
			callBack.notificationSucess(mNotificationItems);
		}

	}

}
