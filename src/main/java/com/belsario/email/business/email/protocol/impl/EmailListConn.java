/*
 * Requests one page of the signed-in user's mail list from the web service and hands the parsed
 * result to an IMailListInterface callback. Creating the object sends the request: the constructor
 * builds encoded post values from UserInfoData and the paging arguments, then starts the
 * asynchronous call at once. WebServiceUtil later calls taskexecute with the raw response. The
 * response is parsed by MailListParser, stamped with the requested start and delivered. For the
 * first page, the raw response is also written to a per-account cache file chosen by the list
 * type. mContext and mNstart are kept from the constructor only for that later step.
 */
package com.belsario.email.business.email.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.email.business.email.data.EmailArray;
import com.belsario.email.business.email.parser.MailListParser;
import com.belsario.email.business.email.protocol.IMailListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class EmailListConn extends WebServiceUtil
{
    /**
     * ntype selects the list, and taskexecute caches types 1, 2 and 3 under inbox, drafts and
     * send. nStart and nSize are sent as decimal strings, so nStart 0 and nSize 20 become "0" and
     * "20" before encoding.
     */
    public EmailListConn(Context context, int ntype, int nStart, int nSize,
            IMailListInterface iCallback, String strNameSpace, String appToken)
    {
        // Assigned before asyncConnect starts the request, because taskexecute reads them when the
        // response comes back.
        mContext = context;
        mICallback = iCallback;
        mNstart = nStart;
        
        List<DataObject> ltHttpPostValues = new ArrayList<DataObject>();
        // Every value except apptoken goes through CodeUtil.encode with appToken. If encoding
        // throws, the exception is only printed, and the request is still sent with whatever
        // values were added before the failure.
        try
        {
            ltHttpPostValues.add(new DataObject("yhm", CodeUtil.encode(
                    UserInfoData.getInstance().getAccount(), appToken)));
            ltHttpPostValues.add(new DataObject("type", CodeUtil.encode(ntype
                    + "", appToken)));
            ltHttpPostValues.add(new DataObject("start", CodeUtil.encode(nStart
                    + "", appToken)));
            ltHttpPostValues.add(new DataObject("size", CodeUtil.encode(nSize
                    + "", appToken)));
            
            ltHttpPostValues.add(new DataObject("sign", CodeUtil
                    .encode(UserInfoData.getInstance().getSign(), appToken)));
            ltHttpPostValues.add(new DataObject("apptoken", appToken));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // getMailListByType names the service operation; strNameSpace and the context are handed
        // on to WebServiceUtil.
        asyncConnect("http://service.oa.com/", "getMailListByType", strNameSpace,
                ltHttpPostValues, context);
        
        // These log lines run after the request has been started and print the values before
        // encoding.
        Logger.print("111yhm", UserInfoData.getInstance().getAccount());
        Logger.print("type", "" + ntype);
        Logger.print("start", "" + nStart);
        Logger.print("size", "" + nSize);
        Logger.print("NAMESPACE_OA", "http://service.oa.com/");
        Logger.print("FUN_EMAIL_GETMAILLISTBYTYPE", "getMailListByType");
    }
    
    private Context mContext;
    
    private IMailListInterface mICallback;
    
    private int mNstart;
    
    @Override
    public void taskexecute(String strResult, boolean bTimeOut) throws Exception
    {
        Logger.print("EmailListConn", "response = " + strResult);
        // A timeout or a null body skips parsing entirely and reports the message from
        // ErrDeal.getConnErr through mailListErr.
        if (!bTimeOut && strResult != null)
        {
            try
            {
                EmailArray tempEmailArray = MailListParser.getMailList(strResult);
                // The start on the parsed list is overwritten with the offset requested in the
                // constructor, so both the callback and the first-page check below see the
                // requested value.
                tempEmailArray.setStart(mNstart);
                Logger.print("*****EmailListConn******","isCacheData = " + tempEmailArray.isCacheData());
                mICallback.mailListResponse(tempEmailArray);
                
                // Only a first page, with start 0 or 1, is cached; a request starting at 21 is
                // delivered but leaves the stored list unchanged. The callback has already run, so
                // an exception during caching reaches the catch blocks after delivery.
                if (tempEmailArray.getStart() <= 1)
                {
                    String tempEmailRootPath = FileManager
                            .getCacheFileRootPath(mContext)
                            + UserInfoData.getInstance().getAccount()
                            + "/"
                            + "email/";
                    // The response is parsed again here to read its type; a type other than 1, 2
                    // or 3 writes no cache file.
                    if (MailListParser.getMailList(strResult).getType() == 1)
                    {
                        // An existing non-empty file is deleted before the raw response string is
                        // written, so the file ends up holding the newest first page as unparsed
                        // text.
                        if (FileManager.fileIsExist(tempEmailRootPath, "inbox")
                                && !FileManager.readFromFile(tempEmailRootPath,
                                        "inbox").equals(""))
                        {
                            FileManager.deleteFile(tempEmailRootPath, "inbox");
                        }
                        FileManager.createFileAndWriteToFile(tempEmailRootPath,
                                "inbox", strResult);
                    }
                    else if (MailListParser.getMailList(strResult).getType() == 2)
                    {
                        if (FileManager
                                .fileIsExist(tempEmailRootPath, "drafts")
                                && !FileManager.readFromFile(tempEmailRootPath,
                                        "drafts").equals(""))
                        {
                            FileManager.deleteFile(tempEmailRootPath, "drafts");
                        }
                        FileManager.createFileAndWriteToFile(tempEmailRootPath,
                                "drafts", strResult);
                    }
                    else if (MailListParser.getMailList(strResult).getType() == 3)
                    {
                        if (FileManager.fileIsExist(tempEmailRootPath, "send")
                                && !FileManager.readFromFile(tempEmailRootPath,
                                        "send").equals(""))
                        {
                            FileManager.deleteFile(tempEmailRootPath, "send");
                        }
                        FileManager.createFileAndWriteToFile(tempEmailRootPath,
                                "send", strResult);
                    }
                }
            }
            catch (DocumentException e)
            {
                // Parse errors, and any other exception including one from the cache writes, go
                // only to ErrDeal with this connection; mailListErr is not called on these paths.
                ErrDeal.getDocumentErr(e, this);
            }
            catch (Exception e)
            {
                ErrDeal.getActivityErr(e, this);
            }
        }
        else
            mICallback
                    .mailListErr(ErrDeal.getConnErr(strResult, bTimeOut));
    }
}
