/*
 * Sends an unbind-email request for the signed-in account together with the given email, both
 * encoded with the app token. The reply code is looked up in a fixed list from 201 to 207 and, on
 * a match, passed on with the server's hint text. A timeout or a null reply gets the fixed failure
 * message instead.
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

public class CancelBindEmailConn extends WebServiceUtil {

	public ICancelBindEmailConn m_iCallback;

	public CancelBindEmailConn(String email, Context context,
			ICancelBindEmailConn iCallback, String endPointIp, String app_token) {

		m_iCallback = iCallback;

		// 设置参数
		List<DataObject> paramList = new ArrayList<DataObject>();

		try {
			paramList.add(new DataObject("username", CodeUtil.encode(
					UserInfoData.getInstance(context).getAccount(), app_token)));
			paramList.add(new DataObject("email", CodeUtil.encode(email,
					app_token)));
		} catch (Exception e) {
			// As in the other requests, a throwing encode drops the remaining entries, while
			// apptoken and the call still go ahead.
			e.printStackTrace();
		}

		paramList.add(new DataObject("apptoken", app_token));

		System.out
				.println("------------CancelBindEmailConn--------------------");
		asyncConnect("http://service.mh.com/", "cancelBindEmail",
				endPointIp, paramList, context);

	}

	@Override
	public void taskexecute(String respStr, boolean bTimeOut) throws Exception {

		if (!bTimeOut && respStr != null) {
			System.out
					.println("------------BindPhoneConn--------------------");
			System.out.println(respStr);
			System.out.println("------------BindPhoneConn--------------------");
			String replyCode = SafeParser.getCode(respStr);
			// The loop stops at the first match, so at most one callback fires per reply.
			for (String code : new String[] { "201", "202", "203", "204", "205", "206", "207" }) {
				if (code.equals(replyCode)) {
					m_iCallback.CancelBindEmailInfoResponse(code, SafeParser.getHintMsg(respStr));
					break;
				}
			}
		} else {
			m_iCallback.CancelBindEmailInfoMsg("邮箱解绑失败！");
		}
	}

}
