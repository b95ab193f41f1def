/*
 * Fetches the top-level notice type list from a web service and hands the parsed NoticeTopType
 * list to a callback. The constructor stores the callback and then starts the asynchronous request
 * through asyncConnect, so creating an instance is the only call a caller makes. The reply arrives
 * in taskexecute, which parses it with NoticeTopTypeParser.
 */
package com.belsario.notice.business.notice.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.notice.business.notice.parser.NoticeTopTypeParser;
import com.belsario.notice.business.notice.protocol.INoticeTopTypeInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * @ClassName: NoticTopTypeConn
 */
public class NoticTopTypeConn extends WebServiceUtil {
    
    private INoticeTopTypeInterface mCallback;
    
    public NoticTopTypeConn(Context context, INoticeTopTypeInterface callback, String end_point, String app_token) {
        super();
        this.mCallback = callback;
        
        execAsyncConnect(context, end_point,app_token);
    }
    
    private void execAsyncConnect(Context context, String end_point, String app_token) {
        final String namespace = "http://service.noticelisttype.newBackMh.com/";
        final String method = "getMobileBackMhNewNoticeListType";
        List<DataObject> params = new ArrayList<DataObject>();
        
        // The app token is the only parameter and is sent as given, not encoded.
        params.add(new DataObject("apptoken", app_token));
        asyncConnect(namespace, method, end_point, params,context);
    }
    
    /**
     * @see com.belsario.core.net.WebServiceUtil#taskexecute(java.lang.String,
     *      boolean)
     */
    @Override
    public void taskexecute(String response, boolean bTimeOut) {
        // A timeout or null response goes to the callback's error method; parse failures and
        // callback exceptions go only to ErrDeal, so the callback hears nothing in those cases.
        if (!bTimeOut && response != null) {
            try {
                mCallback.getNoticeTopTypeResponse(NoticeTopTypeParser.getIntroduceTypeList(response));
            } catch (DocumentException e) {
                ErrDeal.getDocumentErr(e, this);
            } catch (Exception e) {
                ErrDeal.getActivityErr(e, this);
            }
        } else {
            mCallback.getNoticeTopTypeErr(ErrDeal.getConnErr(response, bTimeOut));
        }
    }
}
