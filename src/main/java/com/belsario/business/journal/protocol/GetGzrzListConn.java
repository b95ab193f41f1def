/*
 * Requests one page of journal entries from the getGzrzList web service. The constructor builds
 * the parameter list, encoding the account, sign, start and size with CodeUtil and the app token,
 * and starts the call at once. taskexecute then checks the reply for an error code and passes
 * either the parsed list or a failure message to the callback.
 */
package com.belsario.business.journal.protocol;

import android.content.Context;

import com.belsario.business.journal.parser.GetGzrzListParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;

import java.util.ArrayList;
import java.util.List;

public class GetGzrzListConn extends WebServiceUtil {

	private I_getGzrzList mCallback;

	public GetGzrzListConn(Context context, int Size, int Start,
			String end_point, I_getGzrzList CallBack, String app_token) {
		mCallback = CallBack;
		List<DataObject> params = new ArrayList<DataObject>();

		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
					.getInstance().getAccount(), app_token)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData
					.getInstance().getSign(), app_token)));
			params.add(new DataObject("start", CodeUtil.encode(
					Start + "", app_token)));
			params.add(new DataObject("size", CodeUtil.encode(
					Size + "", app_token)));
			// The token itself goes unencoded; if any encoding throws, the entries added before it
			// are still sent.
			params.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.oa.com/", "getGzrzList", end_point, params,
				context);
	}

	@Override
	public void taskexecute(String result, boolean timeout) throws Exception {
		// A null or timed-out result is reported through the error callback.
		if (result != null && !timeout) {
			if (GetGzrzListParser.GetGrzrErr(result)) {

				mCallback.GetGzrzListErr("获取数据失败");
			} else {
				mCallback.GetGzrzListSuc(GetGzrzListParser.GetGrzrList(result));
			}
		} else {
			mCallback.GetGzrzListErr("获取数据失败");
		}
	}

}
