/*
 * Requests one page of bills over the web service as soon as it is constructed. Every field except
 * the token is encoded with CodeUtil using the app token read from preferences, and the token
 * itself is sent as is. When WebServiceUtil hands back the response, taskexecute turns a timeout
 * or null reply into an error, an empty parsed page into noMoreBill, and a non-empty page into
 * getBillListSucess.
 */
package com.belsario.onecard.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.onecard.data.BillBean;
import com.belsario.onecard.parser.BillListParser;
import com.belsario.onecard.protocol.N_BillListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 分页获取一卡通账单，type 为 "1" 时是消费明细，"0" 时是充值明细
 */
public class N_BillListConn extends WebServiceUtil {
	private N_BillListInterface mCallback;

	public N_BillListConn(Context mContext, N_BillListInterface callback, String type, String ocid,
			int pageIndex, int pageSize, String url) {
		mCallback = callback;
		// 调用方不传令牌，这里从首选项读取
		String app_token = PreferenceHelper.token_read(mContext.getApplicationContext());
		List<DataObject> ls = new ArrayList<DataObject>();
		try {
			ls.add(new DataObject("type", CodeUtil.encode(type, app_token)));
			ls.add(new DataObject("ocid", CodeUtil.encode(ocid, app_token)));
			ls.add(new DataObject("pageIndex", CodeUtil.encode(String.valueOf(pageIndex), app_token)));
			ls.add(new DataObject("pageSize", CodeUtil.encode(String.valueOf(pageSize), app_token)));
			ls.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			// An encoding failure is only logged, so the request still goes out with the fields
			// added before the failure.
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", "getBillList", url, ls, mContext);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.getBillListErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			try {
				ArrayList<BillBean> list = BillListParser.getBillListResult(response);
				if (list.size() == 0) {
					mCallback.noMoreBill();
				} else {
					mCallback.getBillListSucess(list);
				}
			} catch (DocumentException e) {
				// A parse failure goes to ErrDeal and is also reported to the callback as an
				// error, so the caller hears back even when the reply cannot be parsed.
				ErrDeal.getDocumentErr(e, this);
				mCallback.getBillListErr(ErrDeal.getConnErr(response, bTimeOut));
			}
		}
	}
}
