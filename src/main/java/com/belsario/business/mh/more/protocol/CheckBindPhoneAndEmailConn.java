/*
 * Asks the web service whether the current user's phone and email are bound. It reports a status
 * code together with the parsed email and phone to an ICheckBindPhoneAndEmailConn callback. The
 * constructor encodes the account with the app token and starts the async call, and taskexecute
 * handles the reply.
 */
package com.belsario.business.mh.more.protocol;

import android.content.Context;

import com.belsario.business.mh.more.parser.SafeParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckBindPhoneAndEmailConn extends WebServiceUtil {

	private ICheckBindPhoneAndEmailConn m_iCallback;

	public CheckBindPhoneAndEmailConn(Context context,
			ICheckBindPhoneAndEmailConn iCallback, String endPointIp,
			String app_token) {

		m_iCallback = iCallback;

		// 设置参数
		List<DataObject> paramList = new ArrayList<DataObject>();

		// If encoding fails, the exception is only printed and the request goes out with whatever
		// parameters were already added.
		try {
			paramList.add(new DataObject("username", CodeUtil.encode(
					UserInfoData.getInstance(context).getAccount(), app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}

		asyncConnect("http://service.mh.com/",
				"checkBindPhoneAndEmail", endPointIp, paramList,
				context);
	}

	@Override
	public void taskexecute(String respStr, boolean bTimeOut) throws Exception {

		if (!bTimeOut && respStr != null) {
			// The email and phone values are blanked out before searching for codes, so digits
			// inside them cannot be mistaken for a status; a phone such as 13950312345 contains
			// "503" but becomes " " first.
			String codeStr = stripValue(
					stripValue(respStr, SafeParser.getEmail(respStr)),
					SafeParser.getPhone(respStr));
			// Codes are tested from 504 down to 501 and the first match wins; if none match, "404"
			// is reported.
			if (codeStr.contains("504")) {
				m_iCallback.UserAndSafeInfoResponse("504",
						SafeParser.getEmail(respStr),
						SafeParser.getPhone(respStr));
			} else if (codeStr.contains("503")) {
				m_iCallback.UserAndSafeInfoResponse("503",
						SafeParser.getEmail(respStr),
						SafeParser.getPhone(respStr));
			} else if (codeStr.contains("502")) {
				m_iCallback.UserAndSafeInfoResponse("502",
						SafeParser.getEmail(respStr),
						SafeParser.getPhone(respStr));
			} else if (codeStr.contains("501")) {
				m_iCallback.UserAndSafeInfoResponse("501",
						SafeParser.getEmail(respStr),
						SafeParser.getPhone(respStr));
			} else {
				m_iCallback.UserAndSafeInfoResponse("404",
						SafeParser.getEmail(respStr),
						SafeParser.getPhone(respStr));
			}
		} else {
			// On a timeout or a null reply, the error callback runs first and then a "404"
			// response is still delivered.
			m_iCallback.getSafeStateErr();
			m_iCallback.UserAndSafeInfoResponse("404",
					SafeParser.getEmail(respStr),
					SafeParser.getPhone(respStr));
		}
	}

	/**
	 * A null or empty value leaves src unchanged; otherwise every occurrence is replaced by a
	 * single space.
	 */
	private static String stripValue(String src, String value) {
		if (value == null || value.length() == 0) {
			return src;
		}
		return src.replace(value, " ");
	}
}
