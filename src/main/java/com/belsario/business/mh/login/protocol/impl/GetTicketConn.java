/*
 * Requests a business-system ticket for a portal account. The constructor encodes the credentials
 * and sends the getTicket call asynchronously, and taskexecute later receives the raw reply. A
 * non-empty reply is parsed: an empty-string result is reported as a login failure, and any other
 * result as success. Timeouts and null or empty replies go to getTicketErr with a message built by
 * ErrDeal.
 */
package com.belsario.business.mh.login.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.login.parser.GetTicketParser;
import com.belsario.business.mh.login.protocol.IGetTicketInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/** 通过门户帐号取得业务系统票据 */
public class GetTicketConn extends WebServiceUtil {

	/**
	 * Set before the request is sent, because taskexecute reports through it.
	 */
	private IGetTicketInterface mICallback;

	public GetTicketConn(Context context, String username, String password,
			IGetTicketInterface callback, String strUrl) {
		this.mICallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		// If encoding throws, the stack trace is printed and the request goes out without that
		// parameter or any later one in this block.
		try {
			params.add(new DataObject("username", CodeUtil.encode(username, "")));
			params.add(new DataObject("password", CodeUtil.encode(password, "")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add(new DataObject("apptoken", ""));
		asyncConnect("http://service.mh.com/", "getTicket", strUrl, params, context);
	}

	@Override
	public void taskexecute(String response, boolean isTimeout) throws Exception {
		if (!isTimeout && response != null && !"".equals(response)) {
			try {
				Object result = GetTicketParser.getTicketResult(response);
				// The parser's empty-string result is treated as no ticket.
				if ("".equals(result)) {
					mICallback.getTicketErr("登录失败");
				} else {
					mICallback.getTicketSucces(result);
				}
			} catch (DocumentException e) {
				// XML that cannot be parsed is handed to ErrDeal.
				ErrDeal.getDocumentErr(e, this);
			}
		} else {
			mICallback.getTicketErr(ErrDeal.getConnErr(response, isTimeout));
		}
	}
}
