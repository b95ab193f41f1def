/*
 * Asks the server whether an affair can be sent back, and signals yes through a callback with no
 * data or no with the server's message. The constructor encodes the account, the affair id and the
 * sign with the app token, adds the token unencoded, logs the account and id, and starts an
 * asynchronous getDoBackBefore call. taskexecute then reads every response as a result record.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl;

import android.content.Context;

import com.belsario.core.utils.ResultInfoParser;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IGetAlreadyDoBackBeforeInterface;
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

public class GetAlreadyDoBackBeforeConn extends WebServiceUtil {
    private IGetAlreadyDoBackBeforeInterface m_iCallback;

    public GetAlreadyDoBackBeforeConn(Context context, String id,
                                      IGetAlreadyDoBackBeforeInterface iCallback, String url, String app_token) {
        m_iCallback = iCallback;
        List<DataObject> paramList = new ArrayList<DataObject>();
        try {
            paramList.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
                    .getInstance().getAccount(), app_token)));
            paramList.add(new DataObject("id", CodeUtil.encode(id, app_token)));
            paramList.add(new DataObject("sign", CodeUtil.encode(UserInfoData
                    .getInstance().getSign(), app_token)));
            paramList.add(new DataObject("apptoken", app_token));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These log lines use the tag SubmitAffairConn, not this class name.
        Logger.print("SubmitAffairConn", "yhm = "
                + UserInfoData.getInstance().getAccount());
        Logger.print("SubmitAffairConn", "id = " + id);
        asyncConnect("http://service.oa.com/", "getDoBackBefore", url,
                paramList, context);
    }

    @Override
    public void taskexecute(String response, boolean bTimeOut) throws Exception {
        Logger.print("GetDoBackBeforeConn response", response);
        // Timeout or null body reaches the error callback with ErrDeal's connection message,
        // without any parsing.
        if (bTimeOut || response == null) {


            m_iCallback.getDoBackBeforeErr(ErrDeal.getConnErr(response,
                    bTimeOut));


        } else {
            try {
                // Only a code equal to the exact string "0" counts as success; a code of "00", "1"
                // or null goes to the error callback with the record's message.
                ResultInfo result = ResultInfoParser.getResult(response);
                if ("0".equals(result.getCode())) {
                    m_iCallback.getDoBackBeforeSucces();
                } else {
                    m_iCallback.getDoBackBeforeErr(result.getMessage());
                }

            } catch (DocumentException e) {
                ErrDeal.getDocumentErr(e, this);
            } catch (Exception e) {
                ErrDeal.getActivityErr(e, this);
            }
        }
    }

}
