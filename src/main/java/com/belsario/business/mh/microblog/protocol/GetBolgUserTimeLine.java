/*
 * Requests one page of an account's timeline from a web service and reports the outcome through
 * GetBolgUserTimeLineInterface. The constructor builds the parameters and starts the asynchronous
 * call at once. The reply later reaches taskexecute, which parses it with StatuseParser and picks
 * a callback by result.
 */
package com.belsario.business.mh.microblog.protocol;

import android.content.Context;

import com.belsario.business.mh.microblog.data.IStatus;
import com.belsario.business.mh.microblog.parser.StatuseParser;
import com.belsario.business.mh.microblog.protocol.impl.GetBolgUserTimeLineInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:获取微博用户时间线
 */
public class GetBolgUserTimeLine extends WebServiceUtil {
	// Constants
	GetBolgUserTimeLineInterface mCallback;
	private final String FUNC_NAME = "getUserTimeLine";

	/** 构造方法 */
	public GetBolgUserTimeLine(Context context, String bolgId, String pageindex, GetBolgUserTimeLineInterface callback, String urlString, String app_token) {
		super();
		this.mCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		try {

			// Page index and account id are encoded with the app token, while the token itself is
			// sent as is.
			paramList.add(new DataObject("pageindex", CodeUtil.encode(pageindex, app_token)));
			paramList.add(new DataObject("wbbh", CodeUtil.encode(bolgId, app_token)));// 用户userid
			paramList.add(new DataObject("apptoken", app_token));

		} catch (Exception e) {
			// On an encoding failure the list may be partial, yet the request below is still sent.
			e.printStackTrace();
		}
		this.asyncConnect("http://service.login.app.example/", FUNC_NAME, urlString, paramList);
	}

	@Override
	public void taskexecute(String result, boolean bTimeOut) throws Exception {
		if ((result != null) && (!bTimeOut)) {
			// This text marks an empty reply: noMoreData fires, and parsing still runs afterwards,
			// so a success or error callback can follow.
			if ("anyType{}".equals(result)) {
				mCallback.noMoreData();
			}
			// 解析结果是否正确
			ArrayList<IStatus> list = StatuseParser.getStatuses(result);
			if (list != null) {
				mCallback.getTimeLineSucess(list);
			} else {
				// 解析结果不正确
				mCallback.getTimeLineErr(ErrDeal.getConnErr(result, bTimeOut));
			}
		} else {
			// 超时
			mCallback.getTimeLineErr(ErrDeal.getConnErr(result, bTimeOut));
		}
	}
}
