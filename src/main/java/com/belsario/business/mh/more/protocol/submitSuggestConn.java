/*
 * Sends a user suggestion to the submitSuggestion web-service method and tells an
 * IsubmitSuggestConn callback whether a reply came back. The constructor packs the school name,
 * the contact text and the version code into a SuggestBean, serializes it with Gson, and sends it
 * as in1, between the plain account as in0 and a fixed string as in2.
 */
package com.belsario.business.mh.more.protocol;

import android.content.Context;

import com.google.gson.Gson;
import com.belsario.business.mh.more.parser.SuggestBean;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交意见
 */
public class submitSuggestConn extends WebServiceUtil{
	private IsubmitSuggestConn m_iCallback;
	public submitSuggestConn(String contact, Context context,//构造方法
			IsubmitSuggestConn iCallback, String ip, String app_token) {
		
		m_iCallback = iCallback;
		String strMethodName = "submitSuggestion";//方法名
		String strNameSpace = "http://service.webservices.mobile.belsario.com";//命名空间
		
		//List参数列表存放需要的参数
		List<DataObject> paramList = new ArrayList<DataObject>();
		String local = FileManager.getVersionCode(context);
		String yxmc = FileManager.getSchoolName(context);
		Gson gson= new Gson();
		SuggestBean suggestBean= new SuggestBean(yxmc, contact, local);
		String gsonStr = gson.toJson(suggestBean);
		
		try {
			paramList.add(new DataObject("in0", UserInfoData.getInstance(context).getAccount()));
			paramList.add(new DataObject("in1", gsonStr));
			paramList.add(new DataObject("in2", "YOUR_SUGGESTION_SERVICE_KEY"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("------------submitSuggestConn--------------------");
		asyncConnect(strNameSpace, strMethodName, ip, paramList,context);
	}
	
	@Override
	public void taskexecute(String strInfo, boolean bTimeOut) throws Exception {
			//执行接口方法
			
			if(!bTimeOut && strInfo != null){
				System.out.println("------------submitSuggestConntaskexecutesecess--------------------");
				System.out.println(strInfo);
				System.out.println("------------submitSuggestConntaskexecutesecess--------------------");
				// Any reply counts as success, because strInfo is only printed and never parsed. A
				// reply reporting a server-side error therefore still yields true.
				m_iCallback.suggestInfoResponse(true);
			}else {
				m_iCallback.suggestInfoResponse(false);
			}
			
	}

}
