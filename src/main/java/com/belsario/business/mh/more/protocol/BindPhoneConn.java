/*
 * Sends a bind-phone request with the phone number and the code, each encoded with the app token,
 * and reports a single true or false result. Unlike the account-based requests it sends no account
 * name. The overridden taskexecute counts the reply as a success only when the code is 201.
 */
package com.belsario.business.mh.more.protocol;

import android.content.Context;

import com.belsario.business.mh.more.parser.SafeParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;

import java.util.ArrayList;
import java.util.List;

public class BindPhoneConn extends WebServiceUtil {

	public IBindPhoneConn m_iCallback;

	public BindPhoneConn(String phoneNum, String code, Context context,
			IBindPhoneConn iCallback, String endPointIp, String app_token) {

		m_iCallback = iCallback;

		// 设置参数
		List<DataObject> paramList = new ArrayList<DataObject>();

		try {
			paramList.add(new DataObject("sjhm", CodeUtil.encode(phoneNum,
					app_token)));
			paramList.add(new DataObject("yzm", CodeUtil.encode(code, app_token)));
		} catch (Exception e) {
			// A failed encoding leaves the later entries out, yet the request is still sent with
			// the app token.
			e.printStackTrace();
		}

		paramList.add(new DataObject("apptoken", app_token));

		System.out
				.println("------------BindPhoneConn--------------------");
		asyncConnect("http://service.mh.com/", "bindPhone", endPointIp,
				paramList, context);
	}

	@Override
	public void taskexecute(String respStr, boolean bTimeOut) throws Exception {

		if (!bTimeOut && respStr != null) {
			System.out
					.println("------------BindPhoneConn--------------------");
			System.out.println(respStr);
			System.out.println("------------BindPhoneConn--------------------");
			// Only 201 counts as success; every other code, a timeout or a null reply reports
			// false.
			if ("201".equals(SafeParser.getCode(respStr))) {
				m_iCallback.BindPhoneInfoResponse(true);
			} else {
				m_iCallback.BindPhoneInfoResponse(false);
			}
		} else {
			m_iCallback.BindPhoneInfoResponse(false);
		}
	}

}
