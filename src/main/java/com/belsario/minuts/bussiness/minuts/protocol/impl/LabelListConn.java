/*
 * Fetches the current user's label list from the getMemoCatalogList web-service operation and
 * hands the parsed LabelBean objects to a LabelDataInterface. The constructor sends only the
 * encoded account and the unencoded apptoken, and starts the call at once. taskexecute turns the
 * JSON array reply into beans the same way AddEditLabelConn does.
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
 * 功能：获取标签连接
 */
public class LabelListConn extends WebServiceUtil{

	private LabelDataInterface callBack;
	
	/**
	 * 构造函数
	 */
	public LabelListConn(Context context,String url,String apptoken,LabelDataInterface callBack){
		this.callBack = callBack;
		List<DataObject> listName = new ArrayList<DataObject>();
		try {
			listName.add(new DataObject("userId",CodeUtil.encode(UserInfoData.getInstance(context).getAccount(), apptoken)));
			listName.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			// A failed encode leaves userId out of the list, but the request is still sent.
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", 
				"getMemoCatalogList", url, listName, context);
	}
	
	/* (non-Javadoc)
	 * @see com.belsario.core.net.WebServiceUtil#taskexecute(java.lang.String, boolean)
	 */
	@Override
	public void taskexecute(String result, boolean bool) throws Exception {
		if(bool || result == null){
			// A failed call and a missing result share one fixed message here.
			callBack.err("暂无数据");
			return;
		}
		ArrayList<LabelBean> list = new ArrayList<LabelBean>();
		Gson gson = new Gson();
		JSONArray a = new JSONArray(result);
		for (int i = 0; i < a.length(); i++) {
			String jsonStr = a.optString(i);
			LabelBean bean = gson.fromJson(jsonStr, LabelBean.class);
			list.add(bean);
		}
		// An empty array leads to no callback at all; MinutsListConn reports the same case as an
		// error.
		if(list.size()!=0) callBack.sucess(list);
	}

}
