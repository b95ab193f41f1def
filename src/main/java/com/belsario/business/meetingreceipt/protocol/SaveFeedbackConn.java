/*
 * Saves a user's reply to a meeting notice. The constructor encodes the receipt id, conference id,
 * reason, ispresent flag and time with the app token, adds user name and sign, and starts a
 * saveConferenceInformfeedback request. The reply reaches taskexecute, which reads it with
 * ResultInfoParser and hands the server message to the success or the error callback of
 * SaveFeedBackInterface.
 */
package com.belsario.business.meetingreceipt.protocol;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.ResultInfoParser;

import java.util.ArrayList;
import java.util.List;

public class SaveFeedbackConn extends  WebServiceUtil{

	SaveFeedBackInterface mCallBack;
	public SaveFeedbackConn(Context context,String id,String conferenceID,String reason,
			String ispresent,String time,SaveFeedBackInterface callBack,String url,String app_token){
		
		this.mCallBack=callBack;
		
		List<DataObject> paramsList = new ArrayList<DataObject>();
		// If an encode call throws, the entries added before it are kept and the request still
		// goes out.
		try {
			paramsList.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), app_token)));//用户名 加密
			paramsList.add(new DataObject("id",  CodeUtil.encode(id, app_token)));//回执id
			paramsList.add(new DataObject("conferenceid",  CodeUtil.encode(conferenceID, app_token)));//会议id
			paramsList.add(new DataObject("reason",  CodeUtil.encode(reason, app_token)));//原因
			paramsList.add(new DataObject("ispresent",  CodeUtil.encode(ispresent, app_token)));
			paramsList.add(new DataObject("time",  CodeUtil.encode(time, app_token)));
			paramsList.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), app_token)));
			paramsList.add(new DataObject("apptoken",app_token));


		} catch (Exception e) {
			e.printStackTrace();
		}

		asyncConnect("http://service.oa.com/", "saveConferenceInformfeedback",url,paramsList, context);	
		
		
	}
	
	@Override
	public void taskexecute(String resultstr, boolean isTimeOut)
			throws Exception {
		
		// On a timeout or null reply the error callback is called, so a caller waiting on this
		// still gets an answer.
		if(resultstr!=null&&!isTimeOut){
			
			
			ResultInfo info = ResultInfoParser.getResult(resultstr);
			
			// Success is judged by the ending of the code only. "201" and e.g. "A201" count as
			// success, while "2010" or "200" go to the error callback with the server's message.
			if(info.getCode().endsWith("201")){
				mCallBack.SaveFeedBackSuccess(info.getMessage());
			}else{
				mCallBack.SaveFeedBackErr(info.getMessage());
			}
			
		}else{
			mCallBack.SaveFeedBackErr(ErrDeal.getConnErr(resultstr, isTimeOut));
		}
		
		
	}

}
