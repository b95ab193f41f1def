/*
 * Sends one getConferenceNoticeList web service request for a page of meeting receipts as soon as
 * it is constructed, and routes the reply to a GetMeetingReceiptInterface. The constructor builds
 * the parameters and starts asyncConnect. The reply later arrives in taskexecute, which parses it
 * with ConferenceNoticeListPaser and calls the success or the error callback.
 */
package com.belsario.business.meetingreceipt.protocol;

import android.content.Context;
import android.util.Log;

import com.belsario.business.meetingreceipt.data.ConferenceInform;
import com.belsario.business.meetingreceipt.parser.ConferenceNoticeListPaser;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

/***取得会议回执的数据****/
public class GetMeetingReceiptListConn extends WebServiceUtil{

	
	GetMeetingReceiptInterface mCallback;
	
	public GetMeetingReceiptListConn(Context context,int type,int start,int size,
			GetMeetingReceiptInterface callback,String webService_ip_port_schoolCode,String app_token) {
		
		mCallback = callback;
		
		List<DataObject> paramsList = new ArrayList<DataObject>();
		// Every value but apptoken is encoded with the token as key. If an encode call throws, the
		// list keeps the entries added so far and the request is still sent.
		try {
			paramsList.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), app_token)));//用户名 加密
			paramsList.add(new DataObject("type", CodeUtil.encode(String.valueOf(type), app_token)));//请求类型
			paramsList.add(new DataObject("start", CodeUtil.encode(String.valueOf(start), app_token)));//请求数据位置
			paramsList.add(new DataObject("size", CodeUtil.encode(String.valueOf(size), app_token)));//每页条数
			paramsList.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), app_token)));
			paramsList.add(new DataObject("apptoken", app_token));
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		asyncConnect("http://service.oa.com/", "getConferenceNoticeList",
				webService_ip_port_schoolCode,
				paramsList, context);
		
	
	}

	@Override
	public void taskexecute(String resultStr, boolean isTimeOut)
			throws Exception {
		
		
		if(resultStr!=null&&!isTimeOut){
			
			Log.e("GetMeetingReceiptListConn", resultStr);
			
			try{
				
				// Any parse failure, including a missing child element, lands in the catch below
				// and becomes an error callback with text from ErrDeal.
				List<ConferenceInform> list = ConferenceNoticeListPaser.parserList(resultStr);
				mCallback.getMeetingReceiptSuccess(list);
			
			}catch(Exception e){
				
				mCallback.getMeetingReceiptErr(ErrDeal.getConnErr(resultStr, isTimeOut));
				
			}
			
			
		}else {
			
			mCallback.getMeetingReceiptErr(ErrDeal.getConnErr(resultStr, isTimeOut));
		}
		
		
	}
	

}
