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

	/**
	 * Phone, code and new password are sent as they are, with no encoding, and no apptoken
	 * parameter is added.
	 */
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
		// Builds a string that is never stored or used.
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
			// 101 and 102 are checked first, and there is no branch for 203. A reply containing
			// only 203, or none of these codes, gets no callback.
			if (resultStr.contains("101")) {
				m_iCallback.PhoneBindResponse("101",
						SafeParser.getHintMsg(resultStr));
			} else if (resultStr.contains("102")) {
				m_iCallback.PhoneBindResponse(
						"102",
						SafeParser.getHintMsg(resultStr));
			} else if (resultStr.contains("201")) {
				m_iCallback
						.PhoneBindResponse("201",
								SafeParser.getHintMsg(resultStr));
			} else if (resultStr.contains("202")) {
				m_iCallback.PhoneBindResponse(
						"202",
						SafeParser.getHintMsg(resultStr));
			} else if (resultStr.contains("204")) {
				m_iCallback
						.PhoneBindResponse("204",
								SafeParser.getHintMsg(resultStr));
			}else if (resultStr.contains("205")) {
				m_iCallback
						.PhoneBindResponse("205",
								SafeParser.getHintMsg(resultStr));
			}else if (resultStr.contains("206")) {
				m_iCallback
						.PhoneBindResponse("206",
								SafeParser.getHintMsg(resultStr));
			}
		} else {
			m_iCallback.PhoneBindMsg("修改密码失败");
		}

	}

}
