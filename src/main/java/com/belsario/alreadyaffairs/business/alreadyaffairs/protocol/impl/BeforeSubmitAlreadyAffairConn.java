/*
 * Fetches, before an affair is submitted, a list from the server and hands the result or an error
 * to a callback. The constructor encodes the account, affair id and sign with the app token and
 * adds the token itself unencoded. It then starts an asynchronous doSubmitBefore call, so creating
 * an instance is what sends the request. taskexecute takes the response text and a timeout flag
 * and passes either a parsed list or an error message to the stored callback.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl;

import android.content.Context;

import com.belsario.alreadyaffairs.business.alreadyaffairs.parser.AlreadyAffairsLxParser;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IBeforeSubmitAlreadyAffairInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class BeforeSubmitAlreadyAffairConn extends WebServiceUtil {
    /**
     * Assigned first in the constructor, before the request starts, so it is set whenever
     * taskexecute runs.
     */
    private IBeforeSubmitAlreadyAffairInterface m_iCallback;

    public BeforeSubmitAlreadyAffairConn(Context context, String id,
                                         IBeforeSubmitAlreadyAffairInterface iCallback, String url, String app_token) {
        m_iCallback = iCallback;
        List<DataObject> paramList = new ArrayList<DataObject>();
        // If any encode call throws, only the stack trace is printed and the entries added so far
        // stay in the list, so the request is still sent with fewer parameters.
        try {
            paramList.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
                    .getInstance().getAccount(), app_token)));
            paramList.add(new DataObject("id", CodeUtil.encode(id, app_token)));
            paramList.add(new DataObject("sign", CodeUtil.encode(UserInfoData
                    .getInstance().getSign(), app_token)));
            // Sent as is, while every other value is encoded with this same token.
            paramList.add(new DataObject("apptoken", app_token));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.print("BeforeSubmitAffairConn", "yhm = "
                + UserInfoData.getInstance().getAccount());
        Logger.print("BeforeSubmitAffairConn", "id = " + id);
        asyncConnect("http://service.oa.com/", "doSubmitBefore", url,
                paramList, context);
    }

    @Override
    public void taskexecute(String response, boolean bTimeOut) throws Exception {
        Logger.print("SubmitAffairConn response", response);
        // A timeout or a null body skips parsing and goes straight to the error callback, with a
        // message that ErrDeal builds from both values.
        if (bTimeOut || response == null) {


            m_iCallback.beforeSubmitAffairErr(ErrDeal.getConnErr(response,
                    bTimeOut));


        } else {
            try {
                // Only a body holding the exact tag run <info><lx><nextid> counts as success; any
                // other body is read as a result record and only its message is passed on.
                if(response.contains("<info><lx><nextid>")){
                    m_iCallback.beforeSubmitAffairSucces(AlreadyAffairsLxParser.getAffairsLxList(response));
                }else{
                    ResultInfo result = ResultInfoParser.getResult(response);
                    m_iCallback
                            .beforeSubmitAffairErr(result
                                    .getMessage());
                }


            } catch (DocumentException e) {
                ErrDeal.getDocumentErr(e, this);
            } catch (Exception e) {
                ErrDeal.getActivityErr(e, this);
            }
        }
    }

}
