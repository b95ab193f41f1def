/*
 * Requests one page of finished tasks, of one of two kinds, and reports the parsed list through a
 * callback. The constructor encodes the account, the page start and size, and the sign with the
 * app token, and adds the token unencoded. It then chooses the remote method from the type and
 * starts the asynchronous call. taskexecute parses any non-null, non-timed-out body as the list.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl;

import android.content.Context;

import com.belsario.alreadyaffairs.business.alreadyaffairs.parser.AlreadyAffairsListParser;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IGetAlreadyAffairsListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class GetAlreadyAffairsListConn extends WebServiceUtil {
    private IGetAlreadyAffairsListInterface m_iCallback;


    /**
     * start and size become decimal strings before encoding: start 20, size 10 sends "20" and
     * "10".
     */
    public GetAlreadyAffairsListConn(Context context, int start, int size,
                                     IGetAlreadyAffairsListInterface iCallback, String url, String type, String app_token) {
        m_iCallback = iCallback;
        List<DataObject> paramList = new ArrayList<DataObject>();
        try {
            paramList.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
                    .getInstance().getAccount(), app_token)));
            paramList.add(new DataObject("start", CodeUtil.encode(
                    start + "", app_token)));
            paramList.add(new DataObject("size", CodeUtil.encode(size + "", app_token)));
            paramList.add(new DataObject("sign", CodeUtil.encode(UserInfoData
                    .getInstance().getSign(), app_token)));
            paramList.add(new DataObject("apptoken", app_token));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "1" selects getDoneTaskList and "2" getSoluteTaskList; for any other type, including
        // null, methodName stays null and is passed to asyncConnect as is.
        String methodName = null;
        if ("1".equals(type)) {
            // 已办任务
            methodName = "getDoneTaskList";
        } else if ("2".equals(type)) {
            // 解决任务
            methodName = "getSoluteTaskList";
        }
        asyncConnect("http://service.oa.com/", methodName, url, paramList,
                context);
    }

    @Override
    public void taskexecute(String response, boolean bTimeOut) throws Exception {
        Logger.print("GetAffairsList", "response = " + response);
        if (bTimeOut || response == null) {
            m_iCallback.getAlreadyAffairsListErr(ErrDeal.getConnErr(response,
                    bTimeOut));
        } else {
            // There is no tag check here: every body that arrives is handed straight to the list
            // parser.
            try {
                m_iCallback.getAlreadyAffairsListSucces(AlreadyAffairsListParser
                        .getAffairsList(response));
            } catch (DocumentException e) {
                ErrDeal.getDocumentErr(e, this);
            } catch (Exception e) {
                ErrDeal.getActivityErr(e, this);
                m_iCallback.getAlreadyAffairsListErr("数据异常!");
            }
        }

    }


}
