/*
 * Requests one page of the user's memos from the getMyMemoList web-service operation, filtered by
 * title and label name, and reports through a MinutsListInterface. start and size arrive as
 * strings and, like every value except apptoken, are encoded with the apptoken as key, so any
 * paging arithmetic stays with the caller. The constructor starts the asynchronous call.
 * taskexecute parses the JSON array reply into MinutsListBean objects and makes exactly one
 * callback unless parsing throws.
 */
package com.belsario.minuts.bussiness.minuts.protocol.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.minuts.bussiness.minuts.data.MinutsListBean;
import com.belsario.minuts.bussiness.minuts.protocol.MinutsListInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 功能：获取纪要列表连接
 */
public class MinutsListConn extends WebServiceUtil{

	private MinutsListInterface callBack;
	
	/**
	 * 构造函数
	 */
	public MinutsListConn(Context context,String url,String apptoken,String start,String size,
			String title,String memoCatalogName,MinutsListInterface callBack){
		this.callBack = callBack;
		List<DataObject> listName = new ArrayList<DataObject>();
		try {
			listName.add(new DataObject("userId",CodeUtil.encode(UserInfoData.getInstance(context).getAccount(), apptoken)));
			listName.add(new DataObject("apptoken", apptoken));
			// start and size are encoded as text like the other fields, so the server never
			// receives them as plain numbers.
			listName.add(new DataObject("start", CodeUtil.encode(start, apptoken)));
			listName.add(new DataObject("size", CodeUtil.encode(size, apptoken)));
			// title and memoCatalogName are passed to encode as given, with no check here for null
			// or empty values.
			listName.add(new DataObject("title", CodeUtil.encode(title, apptoken)));
			listName.add(new DataObject("memoCatalogName", CodeUtil.encode(memoCatalogName, apptoken)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", 
				"getMyMemoList", url, listName, context);
	}
	
	/* (non-Javadoc)
	 * @see com.belsario.core.net.WebServiceUtil#taskexecute(java.lang.String, boolean)
	 */
	@Override
	public void taskexecute(String result, boolean bool) throws Exception {
		if(bool || result == null){
			callBack.minutsListErr("暂无数据");
			return;
		}
		
		ArrayList<MinutsListBean> list = new ArrayList<MinutsListBean>();
		JSONArray a = new JSONArray(result);
		Gson gson = new Gson();
		for (int i = 0; i < a.length(); i++) {
			String jsonStr = a.optString(i);
			list.add(gson.fromJson(jsonStr,MinutsListBean.class));
		}
		
		// An empty page gets the same no-data error as a failed call, so once parsing succeeds the
		// caller hears back exactly once.
		if(list.size()>0){
			callBack.minutsListsucess(list);
		}else{
			callBack.minutsListErr("暂无数据");
		}
	}

}
