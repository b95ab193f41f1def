/*
 * Tells the web service to mark one or more mails as read and reports the outcome to an
 * IUpdateMailInterface callback. The constructor encodes the account, joined mail ids and sign
 * with the app token and starts the asynchronous call. taskexecute parses the reply as a
 * ResultInfo and chooses between success and error. No mailbox type is sent, unlike the delete
 * request.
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
import com.belsario.email.business.email.protocol.IUpdateMailInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 标记邮件为已读：yjid 为邮件 id
 */
public class UpdateMailConn extends WebServiceUtil {

	private IUpdateMailInterface mICallback;

	public UpdateMailConn(Context context, String[] arrYjid,
			IUpdateMailInterface iCallback, String strNameSpace, String appToken) {
		mICallback = iCallback;
		List<DataObject> ltHttpPostValues = new ArrayList<DataObject>();
		try {
			ltHttpPostValues.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), appToken)));
			// The id array is joined into one string by VariableUtil.arrayToString, so several
			// mails can be marked in one request.
			ltHttpPostValues.add(new DataObject("yjid", CodeUtil.encode(VariableUtil.arrayToString(arrYjid), appToken)));
			ltHttpPostValues.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), appToken)));
			ltHttpPostValues.add(new DataObject("apptoken", appToken));
		} catch (Exception e) {
			// An encoding failure is only printed, and the request still goes out with whatever
			// fields were added before it.
			e.printStackTrace();
		}
		asyncConnect("http://service.oa.com/", "updateMail", strNameSpace, ltHttpPostValues, context);
	}

	@Override
	public void taskexecute(String strResult, boolean bTimeOut) throws Exception {
		if (bTimeOut || strResult == null) {
			// Timeouts and null replies end here with the connection message and are never parsed.
			mICallback.updateMailErr(ErrDeal.getConnErr(strResult, bTimeOut));
			return;
		}
		try {
			ResultInfo result = ResultMailParser.getResult(strResult);
			// bSucces picks the outcome; on failure, the server's own message is passed to
			// updateMailErr.
			if (result.bSucces())
				mICallback.updateMailSucces();
			else
				mICallback.updateMailErr(result.getMessage());
		} catch (DocumentException e) {
			ErrDeal.getDocumentErr(e, this);
			// An empty message marks a reply that could not be parsed, after ErrDeal has logged
			// it.
			mICallback.updateMailErr("");
		}
	}
}
