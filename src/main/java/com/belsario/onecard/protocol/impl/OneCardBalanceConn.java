/*
 * Fetches the card balance through one shared instance. request stores the context and delegate
 * and sends the account and data-centre key to the one-card service, but only when the previous
 * call has come back. Otherwise the call is ignored, and the delegate of the pending request gets
 * the answer. taskexecute clears the busy flag first, then reports an error or the parsed balance.
 */
package com.belsario.onecard.protocol.impl;

import android.content.Context;

import com.belsario.core.data.ComData;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.onecard.parser.OneCardBalanceParser;
import com.belsario.onecard.protocol.IOneCardBalanceInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 类描述：一卡通余额请求类
 */
public class OneCardBalanceConn extends WebServiceUtil {
	/**
	 * Shared by every caller; it is created on the first request and never cleared.
	 */
	private static OneCardBalanceConn conn = null;

	private IOneCardBalanceInterface mDelegate = null;
	private Context mContext = null;

	/**
	 * True when no request is pending. It is set false before sending and true again at the start
	 * of taskexecute.
	 */
	private boolean isRequestBack = true;

	/**
	 * 单例；上一个请求未返回时不再发起新请求
	 */
	public static OneCardBalanceConn request(Context context, IOneCardBalanceInterface delegate) {
		if (conn == null) {
			conn = new OneCardBalanceConn();
		}
		if (conn.isRequestBack) {
			conn.mContext = context;
			conn.mDelegate = delegate;
			conn.isRequestBack = false;
			conn.request();
		}
		return conn;
	}

	private void request() {
		List<DataObject> ls = new ArrayList<DataObject>();
		ls.add(new DataObject("username", UserInfoData.getInstance().getAccount()));
		ls.add(new DataObject("strKey", ComData.getInstance().getDataCtenter_strKey()));
		String CONNSTRING = FileManager.getIp(mContext) + "/zftal-mobile/webservice/sjzx/OneCardXMLService";
		asyncConnect("http://imp.service.onecard.sjzx.com", "yktye", CONNSTRING, ls);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		// Cleared before any callback runs, so a delegate can start a new request from inside its
		// callback, and a parse failure does not block later requests.
		isRequestBack = true;
		if (bTimeOut || response == null) {
			mDelegate.oneCardBalanceErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			try {
				mDelegate.oneCardBalanceResponse(OneCardBalanceParser.getOneCardBalance(response));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			}
		}
	}
}
