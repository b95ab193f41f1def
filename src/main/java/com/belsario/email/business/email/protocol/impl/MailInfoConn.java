/*
 * Loads one mail's details by id, using a per-account cached copy of an earlier response when one
 * exists. The constructor looks under the account's email cache folder for a file named after the
 * id. A non-empty file is parsed with MailInfoParser and handed to the IMailInfoInterface callback
 * before the constructor returns; otherwise execAsyncConnect sends getMailInfoById. When that
 * response reaches taskexecute, it is checked for a server ResultInfo message, parsed, delivered
 * and then written to the same cache file. The next construction for that id is therefore served
 * from disk. currId ties the cache file name to the eid request value.
 */
package com.belsario.email.business.email.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.ResultInfoParser;
import com.belsario.email.business.email.data.Email;
import com.belsario.email.business.email.parser.MailInfoParser;
import com.belsario.email.business.email.protocol.IMailInfoInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class MailInfoConn  extends WebServiceUtil
{
    public MailInfoConn(Context context, final String eid,
            IMailInfoInterface iCallback, String strNameSpace,  String appToken)
    {
        mContext = context;
        mICallback = iCallback;
        currId = eid;
        
        // The folder is the cache root, then the account, then "/email/". This is the same folder
        // EmailListConn uses, so each mail's file sits beside the list cache files.
        String tempMailInfoListRootPath = FileManager.getCacheFileRootPath(mContext)
                + UserInfoData.getInstance().getAccount()
                + "/"
                + "email/";
        
        if(FileManager.fileIsExist(tempMailInfoListRootPath, currId))
        {
            String oldResponse = FileManager.readFromFile(tempMailInfoListRootPath, currId);
            // Null or empty content counts as no cache and falls through to the network request.
            if(oldResponse != null && !"".equals(oldResponse))
            {
                
                // If the cached copy fails to parse, the exception is only printed and no request
                // is sent. In that case this instance calls neither mailInfoResponse nor
                // mailInfoErr.
                try
                {
                    Email email = MailInfoParser.getMailInfo(oldResponse);
                    mICallback.mailInfoResponse(email);
                }
                catch (DocumentException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            { 
                execAsyncConnect(strNameSpace, appToken);
            }
            
        }
        else
        {
            execAsyncConnect(strNameSpace, appToken);
        }
    }
    
    /**
     * Builds the encoded post values, with currId sent as eid, and starts the asynchronous call.
     * It relies on mContext and currId having been set by the constructor beforehand.
     */
    private void execAsyncConnect(String strNameSpace, String appToken)
    {
        List<DataObject> ltHttpPostValues = new ArrayList<DataObject>();
        
        try
        {
            ltHttpPostValues.add(new DataObject("yhm", CodeUtil.encode(
                    UserInfoData.getInstance().getAccount(), appToken)));
            ltHttpPostValues.add(new DataObject("eid", CodeUtil.encode(
                    currId, appToken)));
            ltHttpPostValues.add(new DataObject("sign", CodeUtil
                    .encode(UserInfoData.getInstance().getSign(), appToken)));
            ltHttpPostValues.add(new DataObject("apptoken", appToken));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        asyncConnect("http://service.oa.com/", "getMailInfoById", strNameSpace,
                ltHttpPostValues, mContext);
        
    }
    
    
    private Context mContext;
    
    private IMailInfoInterface mICallback;
    
     //当前Id
    private String currId = "";
    
    @Override
    public void taskexecute(String strResult, boolean bTimeOut) throws Exception
    {
        
        if (!bTimeOut && strResult != null)
        {
            try
            {
                // A body containing <ResultInfo> is treated as a server message. It is passed to
                // mailInfoErr and is neither parsed as a mail nor cached.
                if (strResult.contains("<ResultInfo>"))
                {
                    mICallback.mailInfoErr(ResultInfoParser.getResult(
                            strResult).getMessage());
                }
                else
                {
                    Email tempEmail = MailInfoParser.getMailInfo(strResult);
                    mICallback.mailInfoResponse(tempEmail);
                    
                    // Caching happens after delivery. An existing non-empty file is deleted, and
                    // then the raw response is written under currId.
                    String tempMailInfoListRootPath = FileManager
                            .getCacheFileRootPath(mContext)
                            + UserInfoData.getInstance().getAccount()
                            + "/"
                            + "email/";
                    
                    {
                        if (FileManager.fileIsExist(tempMailInfoListRootPath, currId)
                                && !FileManager.readFromFile(
                                        tempMailInfoListRootPath, currId)
                                        .equals(""))
                        {
                            FileManager.deleteFile(tempMailInfoListRootPath, currId);
                        }
                        FileManager.createFileAndWriteToFile(
                                tempMailInfoListRootPath, currId, strResult);
                    }
                    
                }
            }
            catch (DocumentException e)
            {
                // A parse failure is also reported to mailInfoErr using ErrDeal.getConnErr, while
                // any other exception is only passed to ErrDeal.
                ErrDeal.getDocumentErr(e, this);
                mICallback.mailInfoErr(ErrDeal.getConnErr(strResult, bTimeOut));
            }
            catch (Exception e)
            {
                ErrDeal.getActivityErr(e, this);
            }
        }
        else
        {
            mICallback
            .mailInfoErr(ErrDeal.getConnErr(strResult, bTimeOut));
        }
    }
}
