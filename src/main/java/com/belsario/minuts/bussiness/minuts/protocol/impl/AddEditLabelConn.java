/*
 * Submits the user's label names and colours in one request to the submitMemoCatalogList
 * web-service operation, and reports back through a LabelDataInterface. The constructor encodes
 * each value with CodeUtil, using the apptoken as key, and starts the asynchronous call right
 * away, so creating the object is what sends the request. taskexecute, which overrides the
 * WebServiceUtil hook, handles the reply by reading it as a JSON array of LabelBean objects.
 */
package com.belsario.minuts.bussiness.minuts.protocol.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.minuts.bussiness.minuts.data.LabelBean;
import com.belsario.minuts.bussiness.minuts.protocol.LabelDataInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 功能：修改标签连接
 */
public class AddEditLabelConn extends WebServiceUtil{

	/**
	 * Gets either the parsed label list or an error message; it is assigned before asyncConnect so
	 * it is set by the time the reply is handled.
	 */
	private LabelDataInterface callBack;
	
	/**
	 * 构造函数
	 */
	public AddEditLabelConn(Context context,String url,String apptoken,String memoCatalogNameList,String memoCatalogColorList,
			LabelDataInterface callBack){
		this.callBack = callBack;
		List<DataObject> listName = new ArrayList<DataObject>();
		try {
			// The account is read from UserInfoData and encoded with the apptoken as key, while
			// apptoken itself is sent unencoded on the next line.
			listName.add(new DataObject("userId",CodeUtil.encode(UserInfoData.getInstance(context).getAccount(), apptoken)));
			listName.add(new DataObject("apptoken", apptoken));
			listName.add(new DataObject("memoCatalogNameList",CodeUtil.encode(memoCatalogNameList, apptoken)));
			listName.add(new DataObject("memoCatalogColorList",CodeUtil.encode(memoCatalogColorList, apptoken)));
		} catch (Exception e) {
			// If an encode call throws, the list keeps only the parts added before it, and the
			// request is still sent below.
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", 
				"submitMemoCatalogList", url, listName, context);
	}
	
	/* (non-Javadoc)
	 * @see com.belsario.core.net.WebServiceUtil#taskexecute(java.lang.String, boolean)
	 */
	@Override
	public void taskexecute(String result, boolean bool) throws Exception {
		// When the flag is true or there is no result, err gets the fixed failure message and
		// parsing is skipped.
		if(bool || result == null){
			callBack.err("提交失败");
			return;
		}
		ArrayList<LabelBean> list = new ArrayList<LabelBean>();
		Gson gson = new Gson();
		JSONArray a = new JSONArray(result);
		for (int i = 0; i < a.length(); i++) {
			// optString gives each array element back as JSON text so Gson can map it to a
			// LabelBean.
			String jsonStr = a.optString(i);
			LabelBean bean = gson.fromJson(jsonStr, LabelBean.class);
			list.add(bean);
		}
		// An empty array calls neither sucess nor err, so the callback hears nothing.
		if(list.size()!=0) callBack.sucess(list);
	}

}
