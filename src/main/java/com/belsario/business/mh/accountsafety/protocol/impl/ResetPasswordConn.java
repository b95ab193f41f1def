/*
 * Sends the phone number, verification code and new password in a retakepwd web service request
 * started from the constructor, and reports the reply through BindPhoneInterface. The three values
 * go in as given, without CodeUtil encoding, and no apptoken parameter is added. taskexecute reads
 * the reply code with SafeParser. Codes 101, 102, 201, 202 and 204 to 206 reach PhoneBindResponse
 * with the hint message. A timeout, a null reply or any other code gives PhoneBindMsg a fixed
 * failure text.
 */
package com.belsario.business.mh.accountsafety.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.accountsafety.protocol.BindPhoneInterface;
import com.belsario.business.mh.more.parser.SafeParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**重置密码
 */
public class ResetPasswordConn extends WebServiceUtil {

	public BindPhoneInterface m_iCallback;

	public ResetPasswordConn(String Phone, String authCode, String newPass,
			Context activity, BindPhoneInterface iCallback,
			String webService_ip_port_schoolCode, String app_token) {
		m_iCallback = iCallback;
		List<DataObject> paramList = new ArrayList<DataObject>();

		try {
			paramList.add(new DataObject("sjhm", Phone));// 手机号码
			paramList.add(new DataObject("yzm", authCode));// 验证码
			paramList.add(new DataObject("xmm", newPass));// 新密码

		} catch (Exception e) {
			e.printStackTrace();
		}
		new StringBuilder().append("userName:")
				.append(UserInfoData.getInstance(activity).getAccount())
				.append("apptoken:").append(app_token);
		System.out.println("------------BindPhoneConn--------------------");
		asyncConnect("http://service.mh.com/",
				"retakepwd", webService_ip_port_schoolCode,
				paramList, activity);
	}

	@Override
	public void taskexecute(String resultStr, boolean isTimeOut)
			throws Exception {
		if (!isTimeOut && resultStr != null) {
			// The flag is the reply's <code>. There is no branch for 203, so 203, like any code not
			// listed, is reported as a failure.
			String code = SafeParser.getCode(resultStr);
			// E.g. a reply with code 205 gives PhoneBindResponse("205", hint); the caller receives
			// the same code string that matched.
			if ("101".equals(code)) {
				m_iCallback.PhoneBindResponse("101",
						SafeParser.getHintMsg(resultStr));
			} else if ("102".equals(code)) {
				m_iCallback.PhoneBindResponse(
						"102",
						SafeParser.getHintMsg(resultStr));
			} else if ("201".equals(code)) {
				m_iCallback
						.PhoneBindResponse("201",
								SafeParser.getHintMsg(resultStr));
			} else if ("202".equals(code)) {
				m_iCallback.PhoneBindResponse(
						"202",
						SafeParser.getHintMsg(resultStr));
			} else if ("204".equals(code)) {
				m_iCallback
						.PhoneBindResponse("204",
								SafeParser.getHintMsg(resultStr));
			}else if ("205".equals(code)) {
				m_iCallback
						.PhoneBindResponse("205",
								SafeParser.getHintMsg(resultStr));
			}else if ("206".equals(code)) {
				m_iCallback
						.PhoneBindResponse("206",
								SafeParser.getHintMsg(resultStr));
			}else {
				m_iCallback.PhoneBindMsg("修改密码失败");
			}
		} else {
			m_iCallback.PhoneBindMsg("修改密码失败");
		}

	}

}
