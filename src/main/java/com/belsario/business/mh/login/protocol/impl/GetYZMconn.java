/*
 * Requests a password-reset SMS code for a phone number and sorts the reply by code. taskexecute
 * scans the raw reply for each listed code in array order and passes the first match, with the
 * hint parsed by SafeParser, to noPhoneNumber. A timeout, a null reply, or a reply containing none
 * of the codes ends in getYZMerr.
 */
package com.belsario.business.mh.login.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.login.protocol.GetYZMInterface;
import com.belsario.business.mh.more.parser.SafeParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

/** 找回密码：获取短信验证码 */
public class GetYZMconn extends WebServiceUtil {

	/**
	 * These are matched as substrings of the raw reply, so their order decides which one wins when
	 * a reply contains several.
	 */
	private static final String[] CODES = { "001", "002", "101", "102", "103", "201", "202", "203", "204", "205" };
	private GetYZMInterface m_iCallback;

	public GetYZMconn(Context context, String phone, GetYZMInterface iCallback,
			String strUrl, String app_token) {
		m_iCallback = iCallback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("sjhm", phone));// 手机号码
		asyncConnect("http://service.mh.com/", "getRetakepwdYzm", strUrl, paramList, context);
	}

	@Override
	public void taskexecute(String resultStr, boolean isTimeOut) throws Exception {
		if (!isTimeOut && resultStr != null) {
			for (String code : CODES) {
				if (resultStr.contains(code)) {
					m_iCallback.noPhoneNumber(code, SafeParser.getHintMsg(resultStr));
					// Returns so that only one callback fires per reply.
					return;
				}
			}
		}
		m_iCallback.getYZMerr(ErrDeal.getConnErr(resultStr, isTimeOut));
	}
}
