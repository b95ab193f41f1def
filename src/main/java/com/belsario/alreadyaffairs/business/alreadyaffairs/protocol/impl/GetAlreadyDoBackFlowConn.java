/*
 * Sends an affair back along its flow with a comment, and reports success or failure through a
 * callback. The constructor encodes the account, the affair id, the comment and the sign with the
 * app token and adds the token unencoded. It logs the account and id and starts an asynchronous
 * getdoBackFlow call. taskexecute reads the response as a result record and lets that record
 * decide success.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl;

import android.content.Context;

import com.belsario.core.utils.ResultInfoParser;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IGetAlreadyDoBackFlowInterface;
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

public class GetAlreadyDoBackFlowConn extends WebServiceUtil {
    private IGetAlreadyDoBackFlowInterface m_iCallback;

    public GetAlreadyDoBackFlowConn(Context context, String id,
                                    String comment, IGetAlreadyDoBackFlowInterface iCallback, String url, String app_token) {
        m_iCallback = iCallback;
        List<DataObject> paramList = new ArrayList<DataObject>();
        try {
            paramList.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
                    .getInstance().getAccount(), app_token)));
            paramList.add(new DataObject("id", CodeUtil.encode(id, app_token)));
            // The comment is encoded with the same token as the id and account.
            paramList.add(new DataObject("comment", CodeUtil.encode(comment, app_token)));
            paramList.add(new DataObject("sign", CodeUtil.encode(UserInfoData
                    .getInstance().getSign(), app_token)));
            paramList.add(new DataObject("apptoken", app_token));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.print("GetDoBackFlowConn", "yhm = "
                + UserInfoData.getInstance().getAccount());
        Logger.print("GetDoBackFlowConn", "id = " + id);
        // The remote method name is sent exactly as written, with a lower-case d.
        asyncConnect("http://service.oa.com/", "getdoBackFlow", url,
                paramList, context);
    }

    @Override
    public void taskexecute(String response, boolean bTimeOut) throws Exception {
        Logger.print("GetDoBackFlowConn response", response);
        // Timeout or null body: the error callback gets ErrDeal's connection message and no
        // parsing happens.
        if (bTimeOut || response == null) {


            m_iCallback.getDoBackFlowErr(ErrDeal.getConnErr(response,
                    bTimeOut));


        } else {
            try {
                ResultInfo result = ResultInfoParser.getResult(response);
                // Success is decided by the result record's own bSucces check rather than a code
                // comparison in this class; a failed result passes its message to the error
                // callback.
                if (result.bSucces()) {
                    m_iCallback.getDoBackFlowSucces();
                } else {
                    m_iCallback.getDoBackFlowErr(result.getMessage());
                }

            } catch (DocumentException e) {
                ErrDeal.getDocumentErr(e, this);
            } catch (Exception e) {
                ErrDeal.getActivityErr(e, this);
            }
        }
    }

}
