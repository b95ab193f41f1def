/*
 * Saves a message as a draft through the saveToDraft service operation and reports the outcome
 * through an ISaveToDraftInterface callback. Each constructor builds the post values and starts
 * the request at once. The two constructors differ in taking recipient lists as arrays or as
 * Vectors, and in how the values are sent. WebServiceUtil later calls taskexecute, which reads a
 * ResultInfo through ResultMailParser and chooses saveToDraftSucces or saveToDraftErr from
 * bSucces. The values sent match SendMailConn's, except that no type is included.
 */
package com.belsario.email.business.email.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.VariableUtil;
import com.belsario.email.business.email.parser.ResultMailParser;
import com.belsario.email.business.email.protocol.ISaveToDraftInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.dom4j.DocumentException;

public class SaveToDraftConn  extends WebServiceUtil
{
    /**
     * 暂存草稿.
     */
    @Deprecated
    public SaveToDraftConn(Context context, String strYjid, String[] arrSJRXM,
            String[] arrSJRDM, String[] arrCSRMX, String[] arrCSRDM,
            String strTitle, String strContent,
            ISaveToDraftInterface iCallback, String strNameSpace, String appToken)
    {
        // Values in this constructor go out as given. None passes through CodeUtil.encode, no
        // apptoken entry is added, and asyncConnect is called without the context.
        mICallback = iCallback;
        List<DataObject> ltHttpPostValues = new ArrayList<DataObject>();
        
        ltHttpPostValues.add(new DataObject("yjid", strYjid));
        ltHttpPostValues.add(new DataObject("yhm", UserInfoData.getInstance()
                .getAccount()));
        ltHttpPostValues.add(new DataObject("fsrxm", UserInfoData.getInstance()
                .getName()));
        // Each of the four recipient arrays is flattened to one string by
        // VariableUtil.arrayToString, so the service receives a single value per array.
        ltHttpPostValues.add(new DataObject("sjrxm", VariableUtil
                .arrayToString(arrSJRXM)));
        ltHttpPostValues.add(new DataObject("sjrdm", VariableUtil
                .arrayToString(arrSJRDM)));
        ltHttpPostValues.add(new DataObject("csrxm", VariableUtil
                .arrayToString(arrCSRMX)));
        ltHttpPostValues.add(new DataObject("csrdm", VariableUtil
                .arrayToString(arrCSRDM)));
        ltHttpPostValues.add(new DataObject("title", strTitle));
        ltHttpPostValues.add(new DataObject("content", strContent));
        ltHttpPostValues.add(new DataObject("sign", UserInfoData.getInstance()
                .getSign()));
        
        asyncConnect("http://service.oa.com/", "saveToDraft", strNameSpace,
                ltHttpPostValues);
    }
    
    /**
     * Each value is encoded with appToken, including the four Vectors after
     * VariableUtil.vectorToString joins each into one string. apptoken itself is added unencoded,
     * and the context is passed to asyncConnect.
     */
    public SaveToDraftConn(Context context, String strYjid,
            Vector<String> arrSJRXM, Vector<String> arrSJRDM,
            Vector<String> arrCSRMX, Vector<String> arrCSRDM, String strTitle,
            String strContent, ISaveToDraftInterface iCallback, String strNameSpace, String appToken)
    {
        mICallback = iCallback;
        List<DataObject> ltHttpPostValues = new ArrayList<DataObject>();
        
        // An encoding exception is only printed; asyncConnect still runs with the values added
        // before the failure.
        try
        {
            ltHttpPostValues.add(new DataObject("yjid", CodeUtil.encode(
                    strYjid, appToken)));
            ltHttpPostValues.add(new DataObject("yhm", CodeUtil.encode(
                    UserInfoData.getInstance().getAccount(), appToken)));
            ltHttpPostValues.add(new DataObject("fsrxm", CodeUtil.encode(
                    UserInfoData.getInstance().getName(), appToken)));
            ltHttpPostValues.add(new DataObject("sjrxm", CodeUtil
                    .encode(VariableUtil.vectorToString(arrSJRXM), appToken)));
            ltHttpPostValues.add(new DataObject("sjrdm", CodeUtil
                    .encode(VariableUtil.vectorToString(arrSJRDM), appToken)));
            ltHttpPostValues.add(new DataObject("csrxm", CodeUtil
                    .encode(VariableUtil.vectorToString(arrCSRMX), appToken)));
            ltHttpPostValues.add(new DataObject("csrdm", CodeUtil
                    .encode(VariableUtil.vectorToString(arrCSRDM), appToken)));
            ltHttpPostValues.add(new DataObject("title", CodeUtil.encode(
                    strTitle, appToken)));
            ltHttpPostValues.add(new DataObject("content", CodeUtil.encode(
                    strContent, appToken)));
            ltHttpPostValues.add(new DataObject("sign", CodeUtil
                    .encode(UserInfoData.getInstance().getSign(), appToken)));
            ltHttpPostValues.add(new DataObject("apptoken", appToken));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        asyncConnect("http://service.oa.com/", "saveToDraft", strNameSpace,
                ltHttpPostValues, context);
    }
    
    private ISaveToDraftInterface mICallback;
    
    @Override
    public void taskexecute(String strResult, boolean bTimeOut) throws Exception
    {
        // A timeout or null body reports the ErrDeal.getConnErr message through saveToDraftErr
        // without parsing.
        if (!bTimeOut && strResult != null)
        {
            try
            {
                ResultInfo result = ResultMailParser.getResult(strResult);
                // The server's own message is passed to saveToDraftErr when bSucces is false.
                if (result.bSucces())
                    mICallback.saveToDraftSucces();
                else
                    mICallback.saveToDraftErr(result.getMessage());
            }
            catch (DocumentException e)
            {
                // Parse failures and other exceptions go only to ErrDeal; neither
                // saveToDraftSucces nor saveToDraftErr is called on these paths.
                ErrDeal.getDocumentErr(e, this);
            }
            catch (Exception e)
            {
                ErrDeal.getActivityErr(e, this);
            }
            
        }
        else
            mICallback.saveToDraftErr(ErrDeal.getConnErr(strResult,
                    bTimeOut));
    }
}
