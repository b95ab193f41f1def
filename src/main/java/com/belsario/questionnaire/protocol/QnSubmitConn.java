/*
 * Uploads a questionnaire as JSON for a user to a web service and reports the result to a
 * QnSubmitInterface callback. The constructor encodes the fields with the app token and starts the
 * asynchronous call.
 */
package com.belsario.questionnaire.protocol;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.questionnaire.protocol.impl.QnSubmitInterface;

import java.util.ArrayList;
import java.util.List;

public class QnSubmitConn extends WebServiceUtil{

	public final String FUNC_NAME = "submitExam";
	private QnSubmitInterface mCallback;
	
	public QnSubmitConn(Context context,String userName,String qn_json,QnSubmitInterface callback,String endpoint,String app_token){
		mCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		// An encoding failure is only printed; the call still goes out with the parameters added
		// so far.
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(userName, app_token)));
			paramList.add(new DataObject("json", CodeUtil.encode(qn_json, app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}

		asyncConnect("http://service.login.app.example/", FUNC_NAME,endpoint, paramList, context);
	}

	/**
	 * "success" means submitted; any other reply is passed on as the error.
	 */
	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if((response != null) && !bTimeOut){
			// Trimming lets surrounding whitespace through, so a reply such as "success" followed
			// by a newline still counts as success.
			if("success".equals(response.trim()))
				mCallback.submitSucess();
			else
				mCallback.submitErr(response);
		}else {
			// ErrDeal.getConnErr turns a null reply or a timeout into an error message.
			mCallback.submitErr(ErrDeal.getConnErr(response, bTimeOut));
		}
		
	}

}
