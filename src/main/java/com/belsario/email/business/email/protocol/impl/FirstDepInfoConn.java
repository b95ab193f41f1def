/*
 * Fetches the top-level departments that form the root of the contact tree and hands the parsed
 * result to an IFirstDepInfoInterface callback. Only the account, sign and app token are sent, and
 * the call starts from the constructor. taskexecute sends a timeout, a null reply or unparsable
 * XML to firstDepInfoErr and passes anything else on.
 */
package com.belsario.email.business.email.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.email.business.email.parser.FirstDepInfoParser;
import com.belsario.email.business.email.protocol.IFirstDepInfoInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取一级部门（联系人树的根）
 */
public class FirstDepInfoConn extends WebServiceUtil {

	private IFirstDepInfoInterface mICallback;

	public FirstDepInfoConn(Context context, IFirstDepInfoInterface iCallback, String strNameSpace, String appToken) {
		mICallback = iCallback;
		List<DataObject> ltHttpPostValues = new ArrayList<DataObject>();
		try {
			ltHttpPostValues.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), appToken)));
			ltHttpPostValues.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), appToken)));
			ltHttpPostValues.add(new DataObject("apptoken", appToken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.oa.com/", "getFirstDepInfo", strNameSpace, ltHttpPostValues, context);
	}

	@Override
	public void taskexecute(String strResult, boolean bTimeOut) throws Exception {
		// The connection error message comes from ErrDeal.getConnErr, built from the raw reply and
		// the timeout flag.
		if (bTimeOut || strResult == null) {
			mICallback.firstDepInfoErr(ErrDeal.getConnErr(strResult, bTimeOut));
			return;
		}
		try {
			// Whatever FirstDepInfoParser returns is passed on unchecked; an empty result is not
			// handled as a special case here.
			mICallback.firstDepInfoResponse(FirstDepInfoParser.getFirstDepInfo(strResult));
		} catch (DocumentException e) {
			ErrDeal.getDocumentErr(e, this);
			// An empty message marks a parse failure, as opposed to the connection message used
			// above.
			mICallback.firstDepInfoErr("");
		}
	}
}
