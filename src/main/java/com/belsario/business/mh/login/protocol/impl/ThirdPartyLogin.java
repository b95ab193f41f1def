/*
 * Logs in with a third-party openId. The reply is handled the same way as the portal login,
 * through the same parser and the INewLoginInterface callback. The endpoint is built from the
 * server address FileManager returns for the context, rather than being passed in. Timeouts or
 * empty replies go to newLoginErr. A reply with an error code yields the server's message.
 * Otherwise, the parsed result and app token go to newLoginSucces.
 */
package com.belsario.business.mh.login.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.login.parser.GetNewLoginParser;
import com.belsario.business.mh.login.protocol.INewLoginInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/** 第三方帐号登录，返回与门户登录相同 */
public class ThirdPartyLogin extends WebServiceUtil {

	private INewLoginInterface mICallback;

	public ThirdPartyLogin(Context context, String openID, INewLoginInterface callback) {
		this.mICallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		try {
			// The openId is encoded the same way as the portal credentials; if encoding throws,
			// only apptoken is sent.
			params.add(new DataObject("openId", CodeUtil.encode(openID, "")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add(new DataObject("apptoken", ""));
		asyncConnect("http://service.login.newmobile.com/", "thirdPartyLogin",
				FileManager.getIp(context) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
				params, context);
	}

	@Override
	public void taskexecute(String response, boolean isTimeout) throws Exception {
		if (!isTimeout && response != null && !"".equals(response)) {
			try {
				// The error code is checked before parsing the result, as in the portal login.
				if (GetNewLoginParser.containErrorCode(response)) {
					mICallback.newLoginErr(GetNewLoginParser.getErrorMessage(response));
				} else {
					Object result = GetNewLoginParser.getGetNewLoginResult(response);
					mICallback.newLoginSucces(result, GetNewLoginParser.getAppToken());
				}
			} catch (DocumentException e) {
				// Unparsable XML is handed to ErrDeal.
				ErrDeal.getDocumentErr(e, this);
			}
		} else {
			mICallback.newLoginErr(ErrDeal.getConnErr(response, isTimeout));
		}
	}
}
