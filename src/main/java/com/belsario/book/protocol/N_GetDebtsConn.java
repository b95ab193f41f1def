/*
 * Requests a user's library debts and passes them to an N_GetDebtInterface as one N_Item list per
 * row. The constructor starts the call immediately. taskexecute sends timeouts, null replies and
 * empty results to GetDebtErr.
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
 * 获取个人欠费信息
 *
 */
public class N_GetDebtsConn extends WebServiceUtil {
	private N_GetDebtInterface mCallback;

	public N_GetDebtsConn(Context mContext, N_GetDebtInterface callback,
			String userName, String url, String app_token) {
		mCallback = callback;
		List<DataObject> ls = new ArrayList<DataObject>();
		try {
			// The same userName, encoded together with app_token, is sent as both userName and
			// certId, while apptoken is sent plain.
			ls.add(new DataObject("userName", CodeUtil.encode(userName,
					app_token)));
			ls.add(new DataObject("certId", CodeUtil
					.encode(userName, app_token)));
			ls.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.LibService.newmobile.com/", "getDebts",
				url, ls, mContext);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.GetDebtErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			// Invalid JSON throws JSONException out of taskexecute instead of reaching the
			// callback.
			JSONObject obj = new JSONObject(response);
			ArrayList<ArrayList<N_Item>> itemList = N_DebtItem.DebtParser(obj);
			if (itemList != null && itemList.size() > 0) {
				mCallback.GetDebtSucess(itemList);
			} else {
				mCallback.GetDebtErr("暂无数据");
			}
		}
	}
}
