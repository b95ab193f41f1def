/*
 * Fetches one draft by its yjid and passes the MailDraftParser result to an IMailDraftInterface
 * callback. The constructor encodes the account, yjid and sign with appToken and starts the
 * getDraftInfoById call immediately. WebServiceUtil then calls taskexecute with the response.
 * Every failure path in taskexecute ends in errorback, so the callback hears about failures as
 * well as successes.
 */
package com.belsario.email.business.email.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.email.business.email.parser.MailDraftParser;
import com.belsario.email.business.email.protocol.IMailDraftInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class GetDraftConn extends WebServiceUtil
{
    
    public GetDraftConn(Context context, String strYjid,
            IMailDraftInterface iCallback, String strNameSpace, String appToken)
    {
        mICallback = iCallback;
        List<DataObject> ltHttpPostValues = new ArrayList<DataObject>();
        
        // An encoding exception is only printed; the request still goes out with the values added
        // so far.
        try
        {
            ltHttpPostValues.add(new DataObject("yhm", CodeUtil.encode(
                    UserInfoData.getInstance().getAccount(), appToken)));
            ltHttpPostValues.add(new DataObject("yjid", CodeUtil.encode(
                    strYjid, appToken)));
            ltHttpPostValues.add(new DataObject("sign", CodeUtil
                    .encode(UserInfoData.getInstance().getSign(), appToken)));
            ltHttpPostValues.add(new DataObject("apptoken", appToken));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        asyncConnect("http://service.oa.com/", "getDraftInfoById", strNameSpace,
                ltHttpPostValues, context);
    }
    
    private IMailDraftInterface mICallback;
    
    @Override
    public void taskexecute(String strResult, boolean bTimeOut) throws Exception
    {
        // A timeout or null body reports the ErrDeal.getConnErr message. A parse or other
        // exception is first logged through ErrDeal and then reported with an empty message.
        if (!bTimeOut && strResult != null)
        {
            try
            {
                mICallback.mailDraftResponse(MailDraftParser
                        .getMailDraft(strResult));
            }
            catch (DocumentException e)
            {
                ErrDeal.getDocumentErr(e, this);
                errorback("");
            }
            catch (Exception e)
            {
                ErrDeal.getActivityErr(e, this);
                errorback("");
            }
        }
        else
            errorback(ErrDeal.getConnErr(strResult, bTimeOut));
    }
    
    /**
     * Reports mailDraftErr only when a callback was supplied.
     */
    private void errorback(String strMsg)
    {
        if (mICallback != null)
            mICallback.mailDraftErr(strMsg);
    }
}
