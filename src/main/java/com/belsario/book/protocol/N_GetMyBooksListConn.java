/*
 * Requests a user's current loans from the getCircs service and hands them to an
 * N_GetCircsInterface as N_Circs objects. The call starts in the constructor. taskexecute reports
 * a timeout, a null reply or an empty parse result as an error.
 */
package com.belsario.book.protocol;

import android.content.Context;

import com.belsario.book.data.N_Circs;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类名称：N_GetMyBooksListConn
 * 类描述：获取个人借阅信息类
 */
public class N_GetMyBooksListConn extends WebServiceUtil {
	private N_GetCircsInterface mCallback;

	public N_GetMyBooksListConn(Context mContext, N_GetCircsInterface callback,
			String userName, String url, String app_token) {
		mCallback = callback;
		List<DataObject> ls = new ArrayList<DataObject>();
		try {
			// userName is encoded with app_token and sent twice, once as userName and once as
			// certId.
			ls.add(new DataObject("userName", CodeUtil.encode(userName,
					app_token)));
			ls.add(new DataObject("certId", CodeUtil
					.encode(userName, app_token)));
			ls.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.LibService.newmobile.com/", "getCircs",
				url, ls, mContext);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.getCircsErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			JSONObject obj = new JSONObject(response);
			// N_Circs.parser returns null for a missing or empty "value" array, which ends up
			// reported as "暂无数据".
			ArrayList<N_Circs> list = N_Circs.parser(obj);
			if (list != null && list.size() > 0) {
				mCallback.getCircsSucess(list);
			} else {
				mCallback.getCircsErr("暂无数据");
			}
		}
	}
}
