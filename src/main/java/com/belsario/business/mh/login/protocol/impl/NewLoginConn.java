/*
 * Logs in to the portal. The constructor encodes the user name and password and sends the Login
 * call, and taskexecute checks the reply. A reply carrying an error code yields the server's
 * message through newLoginErr. Otherwise, the parsed result and the parser's app token go to
 * newLoginSucces. Timeouts, empty replies and unparsable XML all end in newLoginErr; any other
 * exception goes to ErrDeal.
 */
package com.belsario.business.mh.login.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.login.parser.GetNewLoginParser;
import com.belsario.business.mh.login.protocol.INewLoginInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/** 门户登录 */
public class NewLoginConn extends WebServiceUtil {

	private INewLoginInterface mICallback;

	public NewLoginConn(Context context, String username, String password,
			INewLoginInterface callback, String strUrl) {
		this.mICallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		// If encoding throws, the request carries only the parameters added before the failure,
		// plus apptoken.
		try {
			params.add(new DataObject("userName", CodeUtil.encode(username, "")));
			params.add(new DataObject("passWord", CodeUtil.encode(password, "")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add(new DataObject("apptoken", ""));
		asyncConnect("http://service.login.newmobile.com/", "Login", strUrl, params, context);
	}

	@Override
	public void taskexecute(String response, boolean isTimeout) throws Exception {
		if (!isTimeout && response != null && !"".equals(response)) {
			try {
				// The error-code check runs before result parsing, so an error reply is never
				// handed to the success path.
				if (GetNewLoginParser.containErrorCode(response)) {
					mICallback.newLoginErr(GetNewLoginParser.getErrorMessage(response));
				} else {
					Object result = GetNewLoginParser.getGetNewLoginResult(response);
					mICallback.newLoginSucces(result, GetNewLoginParser.getAppToken());
				}
			} catch (DocumentException e) {
				// Unparsable XML is both logged through ErrDeal and reported to the callback.
				ErrDeal.getDocumentErr(e, this);
				mICallback.newLoginErr(ErrDeal.getConnErr(response, isTimeout));
			} catch (Exception e) {
				// Any other exception, including one thrown inside newLoginSucces, goes to ErrDeal
				// without calling newLoginErr.
				ErrDeal.getActivityErr(e, this);
			}
		} else {
			mICallback.newLoginErr(ErrDeal.getConnErr(response, isTimeout));
		}
	}
}
