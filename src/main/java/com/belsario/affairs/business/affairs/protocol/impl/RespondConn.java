/*
 * Sends one of two calls, picked by constructor: respond with an affair id and task code, or
 * checkPassword with a password. Both encode the account, sign and their own values with the
 * apptoken. Whichever was sent, taskexecute reads the answer as a code and message and passes it,
 * with a flag telling the two apart, to the same RespondInterface.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.data.Respond;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.affairs.business.affairs.protocol.RespondInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * Answers a task of an affair (respond) or checks the signing password (checkPassword); the
 * callback's second argument tells which.
 */
public class RespondConn extends WebServiceUtil {
	private RespondInterface m_iCallback;
	/**
	 * Fixed by the constructor used: false for respond, true for checkPassword; it is the only way
	 * the shared callback can tell the answers apart.
	 */
	private boolean isCheckpassword;

	public RespondConn(Context context, String id, String taskCode, RespondInterface callback, String url, String apptoken) {
		m_iCallback = callback;
		isCheckpassword = false;
		List<DataObject> params = new ArrayList<DataObject>();
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), apptoken)));
			params.add(new DataObject("id", CodeUtil.encode(id, apptoken)));
			params.add(new DataObject("taskcode", CodeUtil.encode(taskCode, apptoken)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), apptoken)));
			params.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.oa.com/", "respond", url, params, context);
	}

	public RespondConn(Context context, String password, RespondInterface callback, String url, String apptoken) {
		m_iCallback = callback;
		isCheckpassword = true;
		List<DataObject> params = new ArrayList<DataObject>();
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), apptoken)));
			params.add(new DataObject("password", CodeUtil.encode(password, apptoken)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), apptoken)));
			params.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.oa.com/", "checkPassword", url, params, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (bTimeOut || response == null) {
			m_iCallback.GetRespondErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			try {
				// The answer goes to GetRespondSuccess whatever its code, so a refused task or a
				// wrong password arrives there too and the callback must check Respond's code;
				// GetRespondErr covers only timeouts and null answers.
				ResultInfo resultInfo = ResultInfoParser.getResult(response);
				m_iCallback.GetRespondSuccess(new Respond(resultInfo.getCode(), resultInfo.getMessage()), isCheckpassword);
			} catch (DocumentException e) {
				// A malformed answer is handed to ErrDeal.getDocumentErr instead of a callback
				// method.
				ErrDeal.getDocumentErr(e, this);
			}
		}
	}
}
