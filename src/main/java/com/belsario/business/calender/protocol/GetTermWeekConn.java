/*
 * Sends a term-week request and reports the reply to a TermWeekInterface callback. The constructor
 * puts the year, encoded with the app token, and the token itself into the parameters, then starts
 * an asynchronous call to the getTermWeek operation at the given endpoint. WebServiceUtil later
 * calls taskexecute with the reply, which is parsed into a TermWeek list or turned into an error
 * message.
 */
package com.belsario.business.calender.protocol;

import android.content.Context;

import com.belsario.business.calender.data.TermWeek;
import com.belsario.business.calender.protocol.impl.TermWeekInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

public class GetTermWeekConn extends WebServiceUtil {

	TermWeekInterface mCallBack;

	public GetTermWeekConn(Context context, TermWeekInterface iCallBack,
			String year, String endpoint, String apptoken) {
		super();
		mCallBack = iCallBack;
		List<DataObject> params = new ArrayList<DataObject>();
		try {
			params.add(new DataObject("ymd",CodeUtil.encode(year,apptoken)));
			params.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.login.campus.example/", "getTermWeek", endpoint, params, context);
	}

	@Override
	public void taskexecute(String result, boolean bTimeOut) throws Exception {
		// A null reply or a timeout becomes a connection error from ErrDeal. A reply that
		// TermWeek.parser cannot turn into a list gets a fixed failure message.
		if (result == null || bTimeOut) {
			mCallBack.getTermWeekErr(ErrDeal.getConnErr(result, bTimeOut));
		} else {
			ArrayList<TermWeek> termWeeks = TermWeek.parser(result);
			if (termWeeks != null) {
				mCallBack.getTermWeekSucess(termWeeks);
			} else {
				mCallBack.getTermWeekErr("获取失败");
			}
		}
	}

}
