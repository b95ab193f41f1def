/*
 * Asks the deleteMyMemoList web-service operation to delete the memos named in memoFileNameList,
 * and reports the outcome through an AddEditLabelInterface. Unlike the label requests it sends no
 * userId: it sends only the apptoken and the list encoded with it. The constructor starts the
 * asynchronous call, and taskexecute reads the JSON object reply.
 */
package com.belsario.minuts.bussiness.minuts.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.minuts.bussiness.minuts.protocol.AddEditLabelInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：删除纪要
 */
public class DeleteMinutsConn extends WebServiceUtil{

	private AddEditLabelInterface callBack;
	
	/**
	 * 构造函数
	 */
	public DeleteMinutsConn(Context context,String url,String apptoken,String memoFileNameList,
			AddEditLabelInterface callBack){
		this.callBack = callBack;
		List<DataObject> listName = new ArrayList<DataObject>();
		try {
			listName.add(new DataObject("apptoken", apptoken));
			listName.add(new DataObject("memoFileNameList",CodeUtil.encode(memoFileNameList, apptoken)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", 
				"deleteMyMemoList", url, listName, context);
	}
	
	/* (non-Javadoc)
	 * @see com.belsario.core.net.WebServiceUtil#taskexecute(java.lang.String, boolean)
	 */
	@Override
	public void taskexecute(String result, boolean bool) throws Exception {
		if(bool || result == null){
			callBack.err("提交失败");
			return;
		}
		JSONObject jo = new JSONObject(result);
		// The reply must be a JSON object whose success field is the string 200; getString throws
		// if the field is missing, and any other value, such as true, goes to err.
		String success = jo.getString("success");
		if(success.equals("200"))
			callBack.addLabelSuccess("提交成功");
		else
			callBack.err("提交失败");
	}

}
