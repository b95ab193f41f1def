/*
 * Fetches the notice list categories from the getNoticeListTableType operation, sending only the
 * app token, and passes the parsed categories or connection error text to an INoticeTypeInterface
 * callback. The constructor starts the request; taskexecute handles the reply.
 */
package com.belsario.notice.business.notice.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;
import com.belsario.notice.business.notice.parser.NoticeTypeParser;
import com.belsario.notice.business.notice.protocol.INoticeTypeInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 通告列表页面类别操作
 *
 */
public class NoticeTypeConn extends WebServiceUtil {
	private INoticeTypeInterface mCallback;
	private Context mContext;
	private String app_token=null;
	public NoticeTypeConn(Context context, INoticeTypeInterface callback,String url,String token) {
		mContext = context;
		mCallback = callback;
		this.app_token = token;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("apptoken",app_token));
		asyncConnect("http://impl.service.noticelisttype.newBackMh.com",
				"getNoticeListTableType", url, paramList, mContext);
	}
	
	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		Logger.print("NoticeTypeConn", "response = " + response);
		// A timeout or a null reply is turned into error text by ErrDeal.getConnErr and sent to
		// the callback without parsing.
		if (bTimeOut || (response == null)) {
			mCallback.getNoticeTypeErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			try {
				mCallback.getNoticeTypeResponse(NoticeTypeParser.getParserNoticeType(response));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
	
	protected void errorback(String error) {
		mCallback.getNoticeTypeErr(error);
	}

}
