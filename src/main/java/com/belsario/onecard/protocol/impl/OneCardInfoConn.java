/*
 * Fetches card spending records for a date range through one shared instance. request stores the
 * context and delegate and sends the account, the data-centre key and both dates, but only when no
 * earlier request is pending. A call made while one is pending is dropped, including its dates.
 * taskexecute clears the busy flag first and then passes on an error or the parsed list.
 */
package com.belsario.onecard.protocol.impl;

import android.content.Context;

import com.belsario.core.data.ComData;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.onecard.parser.OneCardInfoParser;
import com.belsario.onecard.protocol.IOneCardInfoInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 类描述：一卡通消费记录请求类，begin 和 end 为 "yyyy-MM-dd E" 形式的日期
 */
public class OneCardInfoConn extends WebServiceUtil {
	private static OneCardInfoConn conn = null;

	private IOneCardInfoInterface mDelegate = null;
	private Context mContext = null;

	/**
	 * True when no request is pending; it is false from sending until taskexecute runs.
	 */
	private boolean isRequestBack = true;

	/**
	 * 单例；上一个请求未返回时不再发起新请求
	 */
	public static OneCardInfoConn request(Context context, IOneCardInfoInterface delegate,
			String begin, String end) {
		if (conn == null) {
			conn = new OneCardInfoConn();
		}
		if (conn.isRequestBack) {
			conn.mContext = context;
			conn.mDelegate = delegate;
			conn.isRequestBack = false;
			conn.request(begin, end);
		}
		return conn;
	}

	/**
	 * begin and end must not be null. A value with no space is sent whole, because split then
	 * returns the entire string.
	 */
	private void request(String begin, String end) {
		List<DataObject> ls = new ArrayList<DataObject>();
		ls.add(new DataObject("username", UserInfoData.getInstance().getAccount()));
		ls.add(new DataObject("strKey", ComData.getInstance().getDataCtenter_strKey()));
		// 只发送日期部分 yyyy-MM-dd
		ls.add(new DataObject("kssj", begin.split(" ")[0]));
		ls.add(new DataObject("jssj", end.split(" ")[0]));
		String CONNSTRING = FileManager.getIp(mContext) + "/zftal-mobile/webservice/sjzx/OneCardXMLService";
		asyncConnect("http://imp.service.onecard.sjzx.com", "yktxfxx", CONNSTRING, ls);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		// Cleared before the delegate runs, so a new request can be started from its callback, and
		// a parse failure does not block later requests.
		isRequestBack = true;
		if (bTimeOut || response == null) {
			mDelegate.infoErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			try {
				mDelegate.infoResponse(OneCardInfoParser.getOneCardInfo(response));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			}
		}
	}
}
