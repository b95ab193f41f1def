/*
 * Fetches the notice type list through the getNoticeLxType method, using the same namespace and
 * parser as NoticeJwTypeConn, and delivers it to an INoticeLXTypeInterface callback. The
 * constructor starts the request through asyncConnect, carrying only the unencoded app token, and
 * the reply is handled in taskexecute.
 */
package com.belsario.notice.business.notice.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;
import com.belsario.notice.business.notice.parser.NoticeTypeParser;
import com.belsario.notice.business.notice.protocol.INoticeLXTypeInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * @ClassName: NoticeLXTypeConn
 */
public class NoticeLXTypeConn extends WebServiceUtil {
    
    private INoticeLXTypeInterface mCallback;
    private Context mContext;
    private String               app_token;
    public NoticeLXTypeConn(Context context, INoticeLXTypeInterface callback, String end_point,
            String token) {
        super();
        this.mContext = context;
        this.mCallback = callback;
        this.app_token = token;
        List<DataObject> params = new ArrayList<DataObject>();
        params.add(new DataObject("apptoken", app_token));
        asyncConnect("http://impl.service.noticelisttype.newBackMh.com", "getNoticeLxType", end_point, params,mContext);
    }
    
    /**
     * @see com.belsario.core.net.WebServiceUtil#taskexecute(java.lang.String,
     *      boolean)
     */
    @Override
    public void taskexecute(String response, boolean bTimeOut) {
        Logger.print("NoticeTypeConn", "response = " + response);
        // Only timeouts and null replies call getNoticeTypeErr; an exception from parsing or from
        // the callback itself goes to ErrDeal and the callback is not told.
        if (!bTimeOut && response != null) {
            try {
                mCallback.getNoticeTypeResponse(NoticeTypeParser.getParserNoticeType(response));
            } catch (DocumentException e) {
                ErrDeal.getDocumentErr(e, this);
            } catch (Exception e) {
                ErrDeal.getActivityErr(e, this);
            }
        } else {
            mCallback.getNoticeTypeErr(ErrDeal.getConnErr(response, bTimeOut));
        }
    }

	/**
	 * Passes an error string straight through to getNoticeTypeErr.
	 */
	protected void errorback(String err) {
		mCallback.getNoticeTypeErr(err);
	}
}
