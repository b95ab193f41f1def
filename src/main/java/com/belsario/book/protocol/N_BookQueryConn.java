/*
 * Searches books by a type and a value and hands the result to an N_BookQueryInterface. The
 * constructor encodes the parameters with app_token and starts the call at once. taskexecute
 * reports a timeout or a null reply as an error, and otherwise parses the JSON into lists of
 * N_Item.
 */
package com.belsario.book.protocol;

import android.content.Context;

import com.belsario.book.data.N_DebtItem;
import com.belsario.book.data.N_Item;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 类名称：N_BookQueryConn
 * 类描述：根据关键字查询图书的类
 */
public class N_BookQueryConn extends WebServiceUtil {
	private N_BookQueryInterface mCallback;
	
	public N_BookQueryConn(Context mContext,String userName,String type,String value,N_BookQueryInterface callback,String url,String app_token) {
		mCallback = callback;
		String namespace = "http://service.LibService.newmobile.com/";
		String funcname = "getBook";
		String CONNSTRING = url;
		List<DataObject> ls = new ArrayList<DataObject>();
		// If encoding throws, the request is still sent with the parameters added before the
		// failure. apptoken itself is sent unencoded.
		try {
			ls.add(new DataObject("userName", CodeUtil.encode(userName, app_token)));
			ls.add(new DataObject("type", CodeUtil.encode(type, app_token)));
			ls.add(new DataObject("value", CodeUtil.encode(value, app_token)));
			ls.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect(namespace, funcname, CONNSTRING, ls,mContext);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.getQueryResultErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			// One list of N_Item per book, in the same "key"/"value" layout as the debts.
			ArrayList<ArrayList<N_Item>> itemList = N_DebtItem.DebtParser(new JSONObject(response));
			// A reply that is not valid JSON throws JSONException out of this method. A result
			// that parses but is empty is reported as "暂无数据".
			if (itemList != null && itemList.size() > 0) {
				mCallback.getQueryResultSucess(itemList);
			} else {
				mCallback.getQueryResultErr("暂无数据");
			}
		}
	}
}
