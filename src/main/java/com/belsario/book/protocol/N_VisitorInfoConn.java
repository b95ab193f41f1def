/*
 * Requests a reader's profile from the getreader service and passes it to an N_ResultInterface as
 * a flat N_Item list. Only userName, encoded with app_token, and the plain token are sent. The
 * call starts in the constructor.
 */
package com.belsario.book.protocol;

import android.content.Context;

import com.belsario.book.data.N_Item;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class N_VisitorInfoConn extends WebServiceUtil {

	private N_ResultInterface mCallBack;

	public N_VisitorInfoConn(Context mContext, N_ResultInterface callback, String userName, String url, String app_token) {
		mCallBack = callback;
		List<DataObject> ls = new ArrayList<DataObject>();
		try {
			ls.add(new DataObject("userName", CodeUtil.encode(userName, app_token)));
			ls.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.LibService.newmobile.com/", "getreader", url, ls, mContext);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallBack.getResultErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			JSONObject obj = new JSONObject(response);
			// A null or empty result from N_Item.Parser is reported as "暂无数据". Invalid JSON throws
			// JSONException out of this method.
			ArrayList<N_Item> visitorItemList = N_Item.Parser(obj);
			if (visitorItemList != null && visitorItemList.size() >0) {
				mCallBack.getResultSucess(visitorItemList);
			} else {
				mCallBack.getResultErr("暂无数据");
			}
		}
	}
}
