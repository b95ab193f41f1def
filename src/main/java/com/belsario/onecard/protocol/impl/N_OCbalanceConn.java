/*
 * Requests the card balance for a user name on construction. The name is encoded with CodeUtil
 * using the given app token, the token is sent as is, and the reply is parsed into an
 * N_BalanceInfo for getOCbalanceSucess. A timeout or null reply becomes getOCbalanceErr.
 */
package com.belsario.onecard.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.onecard.parser.N_OCbalanceParser;
import com.belsario.onecard.protocol.N_OCbalanceInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取一卡通余额和卡号
 */
public class N_OCbalanceConn extends WebServiceUtil {
	private N_OCbalanceInterface mCallback;

	public N_OCbalanceConn(Context mContext, String userName, N_OCbalanceInterface callback,
			String url, String app_token) {
		mCallback = callback;
		List<DataObject> ls = new ArrayList<DataObject>();
		try {
			ls.add(new DataObject("userName", CodeUtil.encode(userName, app_token)));
			ls.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", "getOneCardBalance", url, ls, mContext);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.getOCbalanceErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			try {
				mCallback.getOCbalanceSucess(N_OCbalanceParser.getOCbalanceResult(response));
			} catch (DocumentException e) {
				// On a parse failure only ErrDeal is called, and neither callback method runs for
				// this reply.
				ErrDeal.getDocumentErr(e, this);
			}
		}
	}
}
