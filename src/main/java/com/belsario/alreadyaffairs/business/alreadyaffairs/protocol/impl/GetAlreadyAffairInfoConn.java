/*
 * Loads the detail record of one affair from a named table and reports it through a callback. The
 * constructor encodes the account, the id, the table name and the sign with the app token and adds
 * the token unencoded. It then starts an asynchronous getTableInfo call. taskexecute takes the
 * response and a timeout flag and calls exactly one success or error method on the callback. Parse
 * failures report to it too.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl;

import android.content.Context;

import com.belsario.alreadyaffairs.business.alreadyaffairs.parser.AlreadyAffairInfoParser;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.IGetAlreadyAffairInfoInterface;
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

public class GetAlreadyAffairInfoConn extends WebServiceUtil {
    private IGetAlreadyAffairInfoInterface m_iCallback;

    /**
     * tablename is sent together with id; both are encoded with app_token like the account and
     * sign.
     */
    public GetAlreadyAffairInfoConn(Context context, String id,
                                    String tablename, IGetAlreadyAffairInfoInterface iCallback,
                                    String url, String app_token) {
        m_iCallback = iCallback;
        List<DataObject> paramList = new ArrayList<DataObject>();
        try {
            paramList.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
                    .getInstance().getAccount(), app_token)));
            paramList.add(new DataObject("id", CodeUtil.encode(id, app_token)));
            paramList.add(new DataObject("tablename", CodeUtil.encode(
                    tablename, app_token)));
            paramList.add(new DataObject("sign", CodeUtil.encode(UserInfoData
                    .getInstance().getSign(), app_token)));
            paramList.add(new DataObject("apptoken", app_token));
        } catch (Exception e) {
            e.printStackTrace();
        }
        asyncConnect("http://service.oa.com/", "getTableInfo", url, paramList,
                context);
    }

    @Override
    public void taskexecute(String response, boolean bTimeOut) throws Exception {
        Logger.print("GetAffairInfoConn", "response = " + response);
        // Timeout or null body: the error callback gets ErrDeal's connection message and nothing
        // is parsed.
        if (bTimeOut || response == null) {
            m_iCallback.getAffairInfoErr(ErrDeal.getConnErr(response,
                    bTimeOut));
        } else {
            try {
                // Success is found by the absence of <code>, the reverse of the tag checks in the
                // other connections: any body without that tag goes to the info parser, and one
                // with it is read as a result record.
                if (!response.contains("<code>")) {
                    m_iCallback.getAffairInfoSucces(AlreadyAffairInfoParser
                            .getAffairInfo(response));
                } else {
                    ResultInfo result = ResultInfoParser
                            .getResult(response);

                    m_iCallback.getAffairInfoErr(result.getMessage());
                }

            } catch (DocumentException e) {
                m_iCallback.getAffairInfoErr("数据解析出错");
                ErrDeal.getDocumentErr(e, this);
            } catch (Exception e) {
                m_iCallback.getAffairInfoErr("数据解析出错");
                ErrDeal.getActivityErr(e, this);
            }
        }
    }
}
