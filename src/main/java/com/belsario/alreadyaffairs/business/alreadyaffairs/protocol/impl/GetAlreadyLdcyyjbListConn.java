/*
 * Fetches a list for the current user and gives the parsed result to a callback. The constructor
 * sends only the account and sign, each encoded with the app token, plus the token itself
 * unencoded, and starts an asynchronous getLdcyyjbList call. taskexecute parses the body unless it
 * timed out, is null or equals a fixed error text.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl;

import android.content.Context;

import com.belsario.alreadyaffairs.business.alreadyaffairs.parser.AlreadyAffairLdcyyjbListParser;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IGetAlreadyLdcyyjbListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class GetAlreadyLdcyyjbListConn extends WebServiceUtil {
    private IGetAlreadyLdcyyjbListInterface m_iCallback;

    /**
     * Unlike the other connections here, no id or paging value is sent; the request depends only
     * on the current user.
     */
    public GetAlreadyLdcyyjbListConn(Context context,
                              IGetAlreadyLdcyyjbListInterface iCallback, String url, String app_token) {
        m_iCallback = iCallback;
        List<DataObject> paramList = new ArrayList<DataObject>();
        try {
            paramList.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
                    .getInstance().getAccount(), app_token)));
            paramList.add(new DataObject("sign", CodeUtil.encode(UserInfoData
                    .getInstance().getSign(), app_token)));
            paramList.add(new DataObject("apptoken", app_token));
        } catch (Exception e) {
            e.printStackTrace();
        }

        asyncConnect("http://service.oa.com/", "getLdcyyjbList", url,
                paramList, context);
    }

    @Override
    public void taskexecute(String response, boolean bTimeOut) throws Exception {
        // A body equal to the fixed error text is treated like a failed connection, and ErrDeal
        // receives that text as the response when it builds the message.
        if (bTimeOut|| response == null || response.equals("执行错误")) {
            m_iCallback.getLdcyyjbListErr(ErrDeal.getConnErr(response,
                    bTimeOut));
        } else {
            try {
                // No success tag is checked; any other body goes straight to the parser.
                m_iCallback.getLdcyyjbListResponse(AlreadyAffairLdcyyjbListParser
                        .getLdcyyjbList(response));
            } catch (DocumentException e) {
                ErrDeal.getDocumentErr(e, this);
            } catch (Exception e) {
                ErrDeal.getActivityErr(e, this);
            }
        }
    }

}
