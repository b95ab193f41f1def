/*
 * Requests one page of a user's questionnaires from a web service and passes the parsed list, or
 * an error, to a GetQnListInterface callback. The constructor encodes the parameters with the app
 * token and starts the call at once, and taskexecute later receives the reply.
 */
package com.belsario.questionnaire.protocol;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.questionnaire.data.QnAsLocal;
import com.belsario.questionnaire.protocol.impl.GetQnListInterface;

import java.util.ArrayList;
import java.util.List;

public class GetQnListConn extends WebServiceUtil{

	private final String FUNC_NAME = "getExamList";
	private GetQnListInterface mCallback;
	public GetQnListConn(Context context, GetQnListInterface callback,String userName,String  start,String size,String endpoint,String app_token){
		mCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		// If encoding throws, the exception is only printed, and the request is still sent with
		// whatever parameters were added before the failure.
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(userName, app_token)));
			paramList.add(new DataObject("start", CodeUtil.encode(start, app_token)));
				paramList.add(new DataObject("size", CodeUtil.encode(size, app_token)));
			// The token itself is sent unencoded, after the values it was used to encode.
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.login.app.example/", FUNC_NAME,endpoint, paramList, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if((response == null) || bTimeOut){
			mCallback.getQnListErr(ErrDeal.getConnErr(response, bTimeOut));
			return;
		}
		ArrayList<QnAsLocal> qnList = QnAsLocal.parser(response);
		// For a null or empty list, noMoreData fires, and getQnListSucess is still called
		// afterwards with that same list.
		if(qnList == null || qnList.size() == 0)
			mCallback.noMoreData();

		mCallback.getQnListSucess(qnList);
	}

}
