/*
 * Submits a password-reset SMS code together with its phone number. Any reply that is not a
 * timeout and not null, even an empty string, goes to YZMcommitsuccess with the hint parsed by
 * SafeParser. The caller must therefore judge the outcome from that message. Only a timeout or a
 * null reply produces YZMcommitErr.
 */
package com.belsario.business.mh.login.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.login.protocol.YZMcommitInterface;
import com.belsario.business.mh.more.parser.SafeParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

/** 找回密码：提交短信验证码 */
public class YZMcommitConn extends WebServiceUtil {

	private YZMcommitInterface m_iCallback;

	public YZMcommitConn(Context context, String phone, String yzm,
			YZMcommitInterface iCallback, String strUrl, String app_token) {
		m_iCallback = iCallback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("sjhm", phone));// 手机号码
		paramList.add(new DataObject("yzm", yzm));// 验证码
		asyncConnect("http://service.mh.com/", "commitRetakepwdYzm", strUrl, paramList, context);
	}

	@Override
	public void taskexecute(String resultStr, boolean isTimeOut) throws Exception {
		if (!isTimeOut && resultStr != null) {
			// Success here only means a reply arrived; the hint text carries the result.
			m_iCallback.YZMcommitsuccess(SafeParser.getHintMsg(resultStr));
		} else {
			m_iCallback.YZMcommitErr(ErrDeal.getConnErr(resultStr, isTimeOut));
		}
	}
}
