/*
 * Sends a user's questionnaire answers as JSON to a web service and tells a SubmitQnAnsInterface
 * callback the outcome; the callback gets no message either way.
 */
package com.belsario.questionnaire.protocol;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.questionnaire.protocol.impl.SubmitQnAnsInterface;

import java.util.ArrayList;
import java.util.List;

public class SubmitQnAnsConn extends WebServiceUtil {

	public final String FUNC_NAME = "submitExamAnswer";
	SubmitQnAnsInterface mCallback;
	public SubmitQnAnsConn(Context context,String userName,String ans_json,SubmitQnAnsInterface callback,String endpoint,String app_token){
		mCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(userName, app_token)));
			paramList.add(new DataObject("answer", CodeUtil.encode(ans_json, app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		asyncConnect("http://service.login.app.example/", FUNC_NAME,endpoint, paramList, context);
	}
	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		// Unlike QnSubmitConn, the reply is not trimmed, so it has to equal "success" exactly. A
		// null reply without a timeout also counts as an error, because equals on the literal
		// returns false for null.
		if(bTimeOut ||! "success".equals(response)){
			mCallback.submitAsErr();
			return;
		}
		
		mCallback.submitAsSuccess();
	}

}
