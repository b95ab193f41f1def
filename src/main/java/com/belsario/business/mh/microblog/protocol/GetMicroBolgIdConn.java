/*
 * Requests a page of microblog accounts from a web service and hands the parsed MicroBolg list to
 * GetMicroBolgIdInterface. The call starts in the constructor. taskexecute receives the reply,
 * sends null or timed-out replies to the error callback, and parses the rest.
 */
package com.belsario.business.mh.microblog.protocol;

import android.content.Context;

import com.belsario.business.mh.microblog.data.MicroBolg;
import com.belsario.business.mh.microblog.parser.MicroBolgIdParser;
import com.belsario.business.mh.microblog.protocol.impl.GetMicroBolgIdInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取微博id
 */
public class GetMicroBolgIdConn extends WebServiceUtil {

	// //Constants
	private GetMicroBolgIdInterface mCallBack;
	private final String FUNC_NAME = "getWeiBoList";

	public GetMicroBolgIdConn(Context context, String pageIndex, String size, GetMicroBolgIdInterface callBack, String urlString, String app_token) {
		super();
		this.mCallBack = callBack;
		List<DataObject> paramList = new ArrayList<DataObject>();
		try {

			// Page index and page size are encoded with the app token, and the token goes
			// unencoded.
			paramList.add(new DataObject("pageindex", CodeUtil.encode(pageIndex, app_token)));
			paramList.add(new DataObject("size", CodeUtil.encode(size, app_token)));
			paramList.add(new DataObject("apptoken", app_token));

		} catch (Exception e) {
			e.printStackTrace();
		}
		this.asyncConnect("http://service.login.app.example/", FUNC_NAME, urlString, paramList);
	}

	@Override
	public void taskexecute(String result, boolean bTimeOut) throws Exception {
		if ((result != null) && (!bTimeOut)) {
			// 解析结果是否正确
			ArrayList<MicroBolg> result2 = MicroBolgIdParser.getMicroBolgIdresult(result);

			// The parser returns its list or throws DocumentException, which propagates out of
			// taskexecute through its throws clause.
			if (result2 != null) {
				mCallBack.getMicroBolgIdSucess(result2);
			} else {
				// 解析结果不正确
				mCallBack.getMicroBolgIdErr(result);
			}
		} else {
			// 超时
			mCallBack.getMicroBolgIdErr(ErrDeal.getConnErr(result, bTimeOut));
		}

	}
}
