/*
 * Sends an unbind-phone request carrying the signed-in account, the phone number and the code, all
 * three encoded with the app token, then sorts the reply into two callbacks.
 * CancelBindPhoneResponse gets codes 201 to 207 with the server's hint text.
 * CancelBindPhoneInfoMsg gets a fixed failure message for any other code, a timeout or a null
 * reply.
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

public class CancelBindPhoneConn extends WebServiceUtil {

	/**
	 * Unlike the sibling requests, the callback is private, so it is set only through the
	 * constructor.
	 */
	private ICancelBindPhoneConn m_iCallback;

	public CancelBindPhoneConn(String phoneNum, String code, Context context,
			ICancelBindPhoneConn iCallback, String endPointIp, String app_token) {

		m_iCallback = iCallback;

		// 设置参数
		List<DataObject> paramList = new ArrayList<DataObject>();

		try {
			paramList.add(new DataObject("username", CodeUtil.encode(
					UserInfoData.getInstance(context).getAccount(), app_token)));
			paramList.add(new DataObject("sjhm", CodeUtil.encode(phoneNum,
					app_token)));
			paramList.add(new DataObject("yzm", CodeUtil.encode(code, app_token)));
		} catch (Exception e) {
			// An exception here leaves the later entries out; for example, if the account encoding
			// throws, neither the phone number nor the code is sent, but apptoken is.
			e.printStackTrace();
		}

		paramList.add(new DataObject("apptoken", app_token));

		System.out
				.println("------------CancelBindPhoneConn--------------------");
		asyncConnect("http://service.mh.com/", "cancelBindPhone",
				endPointIp, paramList, context);
	}

	@Override
	public void taskexecute(String respStr, boolean bTimeOut) throws Exception {
		if (!bTimeOut && respStr != null) {
			// The code is parsed once and compared against each value in turn; for example, a
			// reply coded 206 goes to CancelBindPhoneResponse("206", hint).
			String code = SafeParser.getCode(respStr);
			if ("201".equals(code)) {
				m_iCallback.CancelBindPhoneResponse("201",
						SafeParser.getHintMsg(respStr));
			} else if ("202".equals(code)) {
				m_iCallback.CancelBindPhoneResponse("202",
						SafeParser.getHintMsg(respStr));
			} else if ("203".equals(code)) {
				m_iCallback.CancelBindPhoneResponse("203",
						SafeParser.getHintMsg(respStr));
			} else if ("204".equals(code)) {
				m_iCallback.CancelBindPhoneResponse("204",
						SafeParser.getHintMsg(respStr));
			} else if ("205".equals(code)) {
				m_iCallback.CancelBindPhoneResponse("205",
						SafeParser.getHintMsg(respStr));
			} else if ("206".equals(code)) {
				m_iCallback.CancelBindPhoneResponse("206",
						SafeParser.getHintMsg(respStr));
			} else if ("207".equals(code)) {
				m_iCallback.CancelBindPhoneResponse("207",
						SafeParser.getHintMsg(respStr));
			} else {
				m_iCallback.CancelBindPhoneInfoMsg("手机解绑失败！");
			}
		} else {
			m_iCallback.CancelBindPhoneInfoMsg("手机解绑失败！");
		}

	}

}
