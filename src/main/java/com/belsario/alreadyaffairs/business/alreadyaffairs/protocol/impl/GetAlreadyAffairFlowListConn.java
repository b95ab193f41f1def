/*
 * Requests the flow records of one affair and delivers them as a parsed list, or an error message,
 * to a callback. The constructor encodes the account, the affair id and the sign with the app
 * token and adds the token unencoded. It then starts an asynchronous getFlowInfo call right away.
 * taskexecute receives the response text and a timeout flag and chooses between the success and
 * error callbacks.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl;

import android.content.Context;

import com.belsario.alreadyaffairs.business.alreadyaffairs.parser.AlreadyAffairFlowListParser;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IGetAlreadyAffairFlowListInterface;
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

public class GetAlreadyAffairFlowListConn extends WebServiceUtil {
    /**
     * Set before asyncConnect is called, so taskexecute can rely on it.
     */
    private IGetAlreadyAffairFlowListInterface m_iCallback;

    public GetAlreadyAffairFlowListConn(Context context, String id,
                                        IGetAlreadyAffairFlowListInterface iCallback, String url, String app_token) {
        m_iCallback = iCallback;
        List<DataObject> paramList = new ArrayList<DataObject>();
        // An exception while encoding only prints a trace; the entries built up to that point are
        // still sent.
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

        // The constructor starts the request itself, so every new instance makes one call.
        asyncConnect("http://service.oa.com/", "getFlowInfo", url, paramList,
                context);
    }

    @Override
    public void taskexecute(String response, boolean bTimeOut) throws Exception {
        Logger.print("GetAffairInfoConn", "response = " + response);
        // Timeout or null response: no parsing, the error callback gets ErrDeal's connection
        // message.
        if (bTimeOut || response == null) {
            m_iCallback.getAffairFlowListErr(ErrDeal.getConnErr(response,
                    bTimeOut));
        } else {
            try {
                // A body containing <flowinfo> is parsed as the flow list; anything else is
                // treated as a result record and its message goes to the error callback.
                if(response.contains("<flowinfo>")){
                    m_iCallback.getAffairFlowListSucces(AlreadyAffairFlowListParser
                            .getAffairFlowList(response));
                }else{
                    ResultInfo result = ResultInfoParser.getResult(response);
                    m_iCallback.getAffairFlowListErr(result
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
