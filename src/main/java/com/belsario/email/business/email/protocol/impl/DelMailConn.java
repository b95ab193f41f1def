/*
 * Sends a delete-mail request to the web service and reports the outcome to an IDelMailInterface
 * callback. Each constructor builds the form fields and starts the asynchronous call at once.
 * Every field except the token itself is encoded with the app token. WebServiceUtil later hands
 * the reply to taskexecute, which parses it as a ResultInfo and calls either the success or the
 * error callback.
 */
package com.belsario.email.business.email.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.VariableUtil;
import com.belsario.email.business.email.parser.ResultMailParser;
import com.belsario.email.business.email.protocol.IDelMailInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 删除邮件：yjid 为要删除的邮件 id，type 为所在邮箱（1 收件箱，2 草稿箱，3 发件箱）
 */
public class DelMailConn extends WebServiceUtil {

	/**
	 * Set before asyncConnect runs, so it is in place when the reply reaches taskexecute.
	 */
	private IDelMailInterface mICallback;

	public DelMailConn(Context context, String strYjid, String strType,
			IDelMailInterface iCallback, String strNameSpace, String appToken) {
		// A single id is wrapped in a one-element array, so both constructors send yjid in the
		// same joined form.
		this(context, new String[] { strYjid }, strType, iCallback, strNameSpace, appToken);
	}

	public DelMailConn(Context context, String[] arrYjid, String strType,
			IDelMailInterface iCallback, String strNameSpace, String appToken) {
		mICallback = iCallback;
		List<DataObject> ltHttpPostValues = new ArrayList<DataObject>();
		try {
			ltHttpPostValues.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), appToken)));
			// All ids are joined into one string by VariableUtil.arrayToString before encoding, so
			// one request can delete several mails.
			ltHttpPostValues.add(new DataObject("yjid", CodeUtil.encode(VariableUtil.arrayToString(arrYjid), appToken)));
			ltHttpPostValues.add(new DataObject("type", CodeUtil.encode(strType, appToken)));
			ltHttpPostValues.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), appToken)));
			ltHttpPostValues.add(new DataObject("apptoken", appToken));
		} catch (Exception e) {
			// If encoding fails, the stack trace is only printed, and the request is still sent
			// with the fields added before the failure.
			e.printStackTrace();
		}
		asyncConnect("http://service.oa.com/", "delMail", strNameSpace, ltHttpPostValues, context);
	}

	@Override
	public void taskexecute(String strResult, boolean bTimeOut) throws Exception {
		// A timeout or null reply never reaches the parser; ErrDeal.getConnErr builds the message
		// for that case from the same two values.
		if (bTimeOut || strResult == null) {
			mICallback.delMailErr(ErrDeal.getConnErr(strResult, bTimeOut));
			return;
		}
		try {
			ResultInfo result = ResultMailParser.getResult(strResult);
			if (result.bSucces())
				mICallback.delMailSucces();
			else
				mICallback.delMailErr(result.getMessage());
		} catch (DocumentException e) {
			// A parse failure is logged through ErrDeal and reported with an empty message, unlike
			// server errors, which carry result.getMessage().
			ErrDeal.getDocumentErr(e, this);
			mICallback.delMailErr("");
		}
	}
}
