/*
 * Starts a findpwdbymail web service request as soon as it is built, and reports the reply through
 * BindPhoneInterface. Only the email is sent, as given and without CodeUtil encoding. taskexecute
 * passes codes 201 to 206 on to PhoneBindResponse with SafeParser's hint message. Any other code,
 * a null reply or a timeout gives PhoneBindMsg a fixed failure text.
 */
package com.belsario.business.mh.accountsafety.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.accountsafety.protocol.BindPhoneInterface;
import com.belsario.business.mh.more.parser.SafeParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class ResetEmailPasswordConn extends WebServiceUtil {

	public BindPhoneInterface m_iCallback;

	public ResetEmailPasswordConn(String Email, Context activity,
			BindPhoneInterface iCallback, String webService_ip_port_schoolCode,
			String app_token) {
		m_iCallback = iCallback;
		List<DataObject> paramList = new ArrayList<DataObject>();

		try {
			
			paramList
					.add(new DataObject("email", Email));// 邮箱
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The request carries just this one email parameter, with no apptoken entry.
		asyncConnect("http://service.mh.com/",
				"findpwdbymail", webService_ip_port_schoolCode,
				paramList, activity);
	}

	@Override
	public void taskexecute(String resultStr, boolean isTimeOut)
			throws Exception {
		if (!isTimeOut && resultStr != null) {
			// The flag is the reply's <code>; any other code is reported as a failure.
			String code = SafeParser.getCode(resultStr);
			// E.g. a reply with code 204 gives PhoneBindResponse("204", hint); the code string is
			// passed on exactly as matched.
			if ("201".equals(code)) {
				m_iCallback.PhoneBindResponse("201",
						SafeParser.getHintMsg(resultStr));
			} else if ("202".equals(code)) {
				m_iCallback.PhoneBindResponse(
						"202",
						SafeParser.getHintMsg(resultStr));
			} else if ("203".equals(code)) {
				m_iCallback
						.PhoneBindResponse("203",
								SafeParser.getHintMsg(resultStr));
			} else if ("204".equals(code)) {
				m_iCallback
						.PhoneBindResponse(
								"204",
								SafeParser.getHintMsg(resultStr));
			}else if ("205".equals(code)) {
				m_iCallback
						.PhoneBindResponse(
								"205",
								SafeParser.getHintMsg(resultStr));
			}else if ("206".equals(code)) {
				m_iCallback
						.PhoneBindResponse(
								"206",
								SafeParser.getHintMsg(resultStr));
			}else {
				m_iCallback.PhoneBindMsg("发送验证码失败!");
			}
		} else {
			m_iCallback.PhoneBindMsg("发送验证码失败!");
		}

	}

}
