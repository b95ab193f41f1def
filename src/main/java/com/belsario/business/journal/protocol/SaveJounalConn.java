/*
 * Sends one journal entry, its content and date, to the saveGzrzb web service. It encodes the
 * account, sign and both fields with CodeUtil and the app token, then reports the outcome to an
 * I_SaveJournal callback.
 */
package com.belsario.business.journal.protocol;

import android.content.Context;

import com.belsario.business.journal.data.SaveResponse;
import com.belsario.business.journal.parser.SaveResponseParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;

import java.util.ArrayList;
import java.util.List;

public class SaveJounalConn extends WebServiceUtil {

	I_SaveJournal mCallback;

	public SaveJounalConn(String Rznr, String Date, Context context,
			String app_token, String end_point, I_SaveJournal CallBack) {
		mCallback = CallBack;

		List<DataObject> paramList = new ArrayList<DataObject>();

		try {
			paramList.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
					.getInstance().getAccount(), app_token)));
			paramList.add(new DataObject("sign", CodeUtil.encode(UserInfoData
					.getInstance().getSign(), app_token)));
			paramList.add(new DataObject("rq",CodeUtil.encode(Date,app_token)));
			paramList.add(new DataObject("rznr",CodeUtil.encode(Rznr,app_token)));
			paramList.add(new DataObject("apptoken",app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.oa.com/", "saveGzrzb", end_point, paramList,
				context);
	}

	@Override
	public void taskexecute(String result, boolean timeout) throws Exception {
		if (result != null && !timeout) {

			SaveResponse saveResponse = SaveResponseParser.getRespose(result);

			if (saveResponse != null) {
				// Success is decided by the code's suffix, so 201 and any code ending in 201 both
				// count; the server's message goes to either callback.
				if (saveResponse.getCode().endsWith("201")) {
					mCallback.SaveJournalSuc(saveResponse.getMessage());
				} else {
					mCallback.SaveJournalErr(saveResponse.getMessage());
				}
			} else {
				mCallback.SaveJournalErr(saveResponse.getMessage());
			}
		} else {
			// A null reply or a timeout gives a fixed timeout message instead of a parsed one.
			mCallback.SaveJournalErr("提交超时！");
		}

	}

}
