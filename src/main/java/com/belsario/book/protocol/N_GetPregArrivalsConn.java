/*
 * Requests a user's reserved books that have arrived and passes them to an
 * N_GetPregArrivalsInterface as N_PergArrival objects. The constructor starts the call.
 * taskexecute turns a timeout, a null reply or an empty result into an error message.
 */
package com.belsario.book.protocol;

import android.content.Context;

import com.belsario.book.data.N_PergArrival;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获得预约到书信息
 *
 */
public class N_GetPregArrivalsConn extends WebServiceUtil {

	N_GetPregArrivalsInterface mCallback;

	public N_GetPregArrivalsConn(Context mContext,
			N_GetPregArrivalsInterface callback, String userName, String url, String app_token) {
		mCallback = callback;
		List<DataObject> ls = new ArrayList<DataObject>();
		// If encoding fails, the request is still sent with the parameters added so far.
		try {
			ls.add(new DataObject("userName", CodeUtil.encode(userName,
					app_token)));
			ls.add(new DataObject("certId", CodeUtil
					.encode(userName, app_token)));
			ls.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.LibService.newmobile.com/",
				"getPregArrivals", url, ls, mContext);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.getPregArrivalsErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			// Invalid JSON throws JSONException out of this method rather than calling the error
			// callback.
			JSONObject obj = new JSONObject(response);
			ArrayList<N_PergArrival> dataList = N_PergArrival.parser(obj);
			if (dataList != null && dataList.size() > 0) {
				mCallback.getPregArrivalsSucess(dataList);
			} else {
				mCallback.getPregArrivalsErr("暂无数据");
			}
		}

	}

}
