/*
 * Sends a bind-email request for the signed-in account and turns the reply into callbacks. The
 * constructor builds the parameter list, with the account name and the activation code each
 * encoded using the app token, then starts the call at once through the inherited asyncConnect.
 * The overridden taskexecute maps the reply code to a callback.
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

public class BindEmailConn extends WebServiceUtil {

	/**
	 * Receives the outcome, and is assigned before the request starts so it is in place when the
	 * reply is handled.
	 */
	public IBindEmailConn m_iCallback;

	public BindEmailConn(String email, String activecode, Context context,
			IBindEmailConn iCallback, String endPointIp, String app_token) {

		m_iCallback = iCallback;

		// 设置参数
		List<DataObject> paramList = new ArrayList<DataObject>();

		try {
			paramList.add(new DataObject("username", CodeUtil.encode(
					UserInfoData.getInstance(context).getAccount(), app_token)));
			paramList.add(new DataObject("activecode", CodeUtil.encode(
					activecode, app_token)));
		} catch (Exception e) {
			// If encoding throws, the entries after the failing one are left out, but the apptoken
			// entry is still added and the request still goes out.
			e.printStackTrace();
		}

		paramList.add(new DataObject("apptoken", app_token));

		System.out
				.println("------------BindEmailConn--------------------");
		asyncConnect("http://service.mh.com/", "bindEmail", endPointIp,
				paramList, context);
	}

	@Override
	public void taskexecute(String respStr, boolean bTimeOut) throws Exception {

		// Codes 201 to 205 are passed on with the server's hint text; any other code, a timeout or
		// a null reply gets the fixed failure message.
		if (!bTimeOut && respStr != null) {
			String code = SafeParser.getCode(respStr);
			if ("201".equals(code)) {
				m_iCallback.BindEmailConnInfoResponse("201",
						SafeParser.getHintMsg(respStr));
			} else if ("202".equals(code)) {
				m_iCallback.BindEmailConnInfoResponse("202",
						SafeParser.getHintMsg(respStr));
			} else if ("203".equals(code)) {
				m_iCallback.BindEmailConnInfoResponse("203",
						SafeParser.getHintMsg(respStr));
			} else if ("204".equals(code)) {
				m_iCallback.BindEmailConnInfoResponse("204",
						SafeParser.getHintMsg(respStr));
			} else if ("205".equals(code)) {
				m_iCallback.BindEmailConnInfoResponse("205",
						SafeParser.getHintMsg(respStr));
			} else {
				m_iCallback.BindEmailConnInfoMsg("邮箱绑定失败");
			}
		} else {
			m_iCallback.BindEmailConnInfoMsg("邮箱绑定失败");
		}
	}

}
