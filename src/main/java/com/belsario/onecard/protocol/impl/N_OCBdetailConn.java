/*
 * Requests one page of card detail records between a start date and an end date over the web
 * service on construction. Every field except the token is encoded with CodeUtil using the given
 * app token, and the paging values already arrive as strings. taskexecute reports a timeout or
 * null reply as an error and otherwise passes the parsed map to getOCBdetailSucess.
 */
package com.belsario.onecard.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.onecard.parser.N_OCBdetailParser;
import com.belsario.onecard.protocol.N_ONBdetailInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 按日期区间分页获取一卡通消费或充值明细，日期为 yyyy-MM-dd
 */
public class N_OCBdetailConn extends WebServiceUtil {
	private N_ONBdetailInterface mCallback;

	public N_OCBdetailConn(Context mContext, N_ONBdetailInterface callback, String type,
			String ocid, String start, String end, String pageIndex, String pageSize, String url,
			String app_token) {
		mCallback = callback;
		List<DataObject> ls = new ArrayList<DataObject>();
		try {
			ls.add(new DataObject("type", CodeUtil.encode(type, app_token)));
			ls.add(new DataObject("ocid", CodeUtil.encode(ocid, app_token)));
			ls.add(new DataObject("start", CodeUtil.encode(start, app_token)));
			ls.add(new DataObject("end", CodeUtil.encode(end, app_token)));
			ls.add(new DataObject("pageIndex", CodeUtil.encode(pageIndex, app_token)));
			ls.add(new DataObject("pageSize", CodeUtil.encode(pageSize, app_token)));
			ls.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			// If encoding fails it is only logged, and the request is sent with whatever fields
			// were added before the failure.
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", "getOneCardDetail", url, ls, mContext);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.getOCBdetailErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			try {
				mCallback.getOCBdetailSucess(N_OCBdetailParser.getOCBdetailResult(response));
			} catch (DocumentException e) {
				// On a parse failure only ErrDeal is called, and neither callback method runs for
				// this reply.
				ErrDeal.getDocumentErr(e, this);
			}
		}
	}
}
