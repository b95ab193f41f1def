/*
 * Requests one notice's details from a web service, parses the reply into a Notice for the
 * callback, and writes the raw reply to a cache file named after the notice id. The constructor
 * starts the request at once and picks one of two routes from FileManager.getTempM: when it is
 * "1", a fixed OA service on the stored IP is called; otherwise execAsyncConnect calls the given
 * endpoint and records the notice type. taskexecute re-reads the same setting and the stored type
 * to choose the parser, so route and parser stay paired only while that setting is unchanged.
 */
package com.belsario.notice.business.notice.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.ToolUtil;
import com.belsario.notice.business.notice.data.Notice;
import com.belsario.notice.business.notice.parser.NoticeInfoParser;
import com.belsario.notice.business.notice.protocol.INoticeInfoInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * @ClassName: NoticeInfoConn
 */
public class NoticeInfoConn extends WebServiceUtil {
    private INoticeInfoInterface mCallback;
    private int types;
    /**
     * Notice type parsed from the type argument; taskexecute switches on it to pick a parser. It
     * is set only on the non-"1" route and stays 0 otherwise, where the parser choice never reads
     * it.
     */
    private int notictype;
    
    /**
     * Cache file name: the notice id with spaces and colons replaced by hyphens, e.g. "a b:c"
     * becomes "a-b-c"; requests still send the unmodified id.
     */
    private String mNoticeId;
    private String app_token = null;
    private Context mContext;

    /**
     * Fields are assigned before either route runs because execAsyncConnect and taskexecute read
     * app_token and mContext from them. noticeId must not be null, since replaceAll is called on
     * it.
     */
    public NoticeInfoConn(Context context,String noticeId, INoticeInfoInterface callback, String lxdm, String type,String end_point, String token) {
        super();
        this.mCallback = callback;
        this.app_token = token;
        mContext = context;
        // 文件名中不能包含空格
        this.mNoticeId = noticeId.replaceAll(" ", "-").replaceAll(":", "-");
       // 通知缓存目录
        String    temppath=FileManager.getCacheFileRootPath(context)+UserInfoData.getInstance(context).getAccount()+"/"+"notice/";
       
        // Route "1" ignores end_point, type and lxdm, building its endpoint by appending the
        // service path to the value from FileManager.getIp.
        if("1".equals(FileManager.getTempM(context))){
            List<DataObject> params = new ArrayList<DataObject>();
            String namespace = "http://service.oa.com/";
            String    method = "getNoticeInfo";
            String    end_str = FileManager.getIp(context);
            String  end_pointa= end_str+"/zftal-mobile/webservice/oa/EmailInformationXMLService";
            String    sign = UserInfoData.getInstance().getSign(UserInfoData.getInstance().getAccount());
            String     account = UserInfoData.getInstance().getAccount();// 用户账号
            try {
                // Account, notice id and sign are encoded with app_token, while apptoken itself
                // goes raw. If an encode call throws, the remaining params are skipped, the trace
                // is printed, and the request is still sent with what was added.
                params.add(new DataObject("yhm",CodeUtil.encode(account, app_token)));
                params.add(new DataObject("id",CodeUtil.encode(noticeId+"", app_token)));
                params.add(new DataObject("sign", CodeUtil.encode(sign, app_token)));
                params.add(new DataObject("apptoken", app_token));
            } catch (Exception e) {
                e.printStackTrace();
            }
            asyncConnect(namespace, method, end_pointa, params,context);}
        else{
           
        // Any other setting value, including null, takes the endpoint route, which also records
        // the notice type.
        execAsyncConnect(noticeId, type,lxdm,end_point);}
    }
    
    /**
     * Sends the notice id, notice type, lxdm, a fixed count of "0", the user's sign and the
     * username service XML, each encoded with app_token; apptoken is sent unencoded, and an encode
     * failure drops the remaining params as on the other route. Uses mContext, so it must run
     * after the constructor sets it.
     */
    private void execAsyncConnect(String noticeId, String type, String lxdm, String end_point) {
       
        // Parsed before any request is built, so a non-numeric type throws NumberFormatException
        // out of the constructor and nothing is sent; e.g. "3" stores 3, later selecting the XG
        // parser.
        this.notictype = Integer.parseInt(type);
        
        final String method = "getNoticeInfo";
        final String namespace = "http://service.oa.zhInterface.com/";
        String sign=UserInfoData.getInstance().getSign(UserInfoData.getInstance().getAccount());
        String bak=UserInfoData.getInstance().getUsernameServiceSystemXml();
        List<DataObject> params = new ArrayList<DataObject>();
        try {
            params.add(new DataObject("userName",CodeUtil.encode(UserInfoData.getInstance().getAccount(), app_token)));
            params.add(new DataObject("noticeId",CodeUtil.encode(noticeId+"", app_token)));
            params.add(new DataObject("notictype",CodeUtil.encode(type, app_token)));
            params.add(new DataObject("type",CodeUtil.encode(lxdm, app_token)));
            params.add(new DataObject("count",CodeUtil.encode("0", app_token)));
            params.add(new DataObject("sign",CodeUtil.encode(sign, app_token)));
            params.add(new DataObject("bak",CodeUtil.encode(bak, app_token)));
            params.add(new DataObject("apptoken", app_token));
        } catch (Exception e) {
            e.printStackTrace();
        }
        asyncConnect(namespace, method, end_point, params,mContext);
    }
    
    private void execAsyncConnect(String id, String type, String end_point) {
        
        types = Integer.parseInt(type);
        switch (types) {
            case 1:
                final String method = "getNoticeInfo";
                final String namespace = "http://service.oa.com/";
                List<DataObject> params = new ArrayList<DataObject>();
                
                params.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));
                params.add(new DataObject("id", id + ""));
                params.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
                asyncConnect(namespace, method, end_point, params);
                break;
            case 2:
                // 教务的
                final String method1 = "PostInfoSearch";
                final String namespace1 = "http://service.jw.com/";
                List<DataObject> params1 = new ArrayList<DataObject>();
                params1.add(new DataObject("noticeId", id + ""));
                params1.add(new DataObject("count", "0"));
                params1.add(new DataObject("strKey", UserInfoData.getInstance(mContext).getJWSign(id)));// 校验码
                asyncConnect(namespace1, method1, end_point, params1);
                break;
            case 3:
                final String method2 = "getTzggDetail";
                final String namespace2 = "http://service.xg.xg.com";
                List<DataObject> params2 = new ArrayList<DataObject>();
                params2.add(new DataObject("id", id + ""));
                params2.add(new DataObject("userName", UserInfoData.getInstance().getAccount()));
                params2.add(new DataObject("sign", ToolUtil.eCode(UserInfoData.getInstance().getAccount())));
                asyncConnect(namespace2, method2, end_point, params2);
                break;
            case 4:
                final String method3 = "getTzggDetail";
                final String namespace3 = "http://service.xg.xg.com";
                List<DataObject> params3 = new ArrayList<DataObject>();
                params3.add(new DataObject("id", id + ""));
                params3.add(new DataObject("userName", UserInfoData.getInstance().getAccount()));
                params3.add(new DataObject("sign", ToolUtil.eCode(UserInfoData.getInstance().getAccount())));
                asyncConnect(namespace3, method3, end_point, params3);
                break;
            case 5:
                final String method4 = "getTzggDetail";
                final String namespace4 = "http://service.xg.xg.com";
                List<DataObject> params4 = new ArrayList<DataObject>();
                params4.add(new DataObject("id", id + ""));
                params4.add(new DataObject("userName", UserInfoData.getInstance().getAccount()));
                params4.add(new DataObject("sign", ToolUtil.eCode(UserInfoData.getInstance().getAccount())));
                asyncConnect(namespace4, method4, end_point, params4);
                break;
            default:
                break;
        }
    }
    
    /**
     * @see com.belsario.core.net.WebServiceUtil#taskexecute(java.lang.String,
     *      boolean)
     */
    @Override
    public void taskexecute(String response, boolean bTimeOut) {
        Logger.print("Result", "response=" + response);
        // Only a response that is non-null and not timed out is parsed; anything else is reported
        // through getNoticeInfoErr with ErrDeal's connection message.
        if (!bTimeOut && response != null) {
            try {
                Notice mNoticeInfo = null;
               
                    // Must match the route the constructor chose: replies on the "1" route are
                    // parsed in XBGY format.
                    if("1".equals(FileManager.getTempM(mContext))){
                        mNoticeInfo = NoticeInfoParser.getXBGYNoticeInfo(response);
                    }
                    else{
                    // Type 1 uses the platform parser, 2 the XBGY one, and 3 to 5 share the XG
                    // parser; any other value leaves mNoticeInfo null, which is still passed to
                    // the callback.
                    switch (notictype) {
                        case 1:
                            mNoticeInfo = NoticeInfoParser.getPlatformNoticeInfo(response);
                            break;
                        case 2:
                            mNoticeInfo = NoticeInfoParser.getXBGYNoticeInfo(response);
                            break;
                        case 3:
                            mNoticeInfo = NoticeInfoParser.getPlatformNoticeXGInfo(response);
                            break;
                        case 4:
                            mNoticeInfo = NoticeInfoParser.getPlatformNoticeXGInfo(response);
                            break;
                        case 5:
                            mNoticeInfo = NoticeInfoParser.getPlatformNoticeXGInfo(response);
                            break;
                        default:
                            break;
                    }
                    }
                    // The callback runs before caching, so if it throws, the Exception branch
                    // reports an error and the reply is not written to disk.
                    mCallback.getNoticeInfoResponse(mNoticeInfo);
                // 将通知详情写入缓存文件
                    String    temppath=FileManager.getCacheFileRootPath(mContext)+UserInfoData.getInstance(mContext).getAccount()+"/"+"notice/";
                    // An existing cache file for this id is deleted only when it reads back
                    // non-null, then the current raw response is written, so the file holds the
                    // latest reply text rather than parsed data.
                    if (FileManager.fileIsExist(temppath, mNoticeId)) {
                        String oldResponse = FileManager.readFromFile(temppath, mNoticeId);
                        if (oldResponse != null) {
                            FileManager.deleteFile(temppath, mNoticeId);
                        }
                    }
                    FileManager.createFileAndWriteToFile(temppath, mNoticeId, response);
                
            } catch (DocumentException e) {
                ErrDeal.getDocumentErr(e, this);
                // After logging, the callback still gets an error built from the response, with
                // bTimeOut, which is false on this path.
                mCallback.getNoticeInfoErr(ErrDeal.getConnErr(response, bTimeOut));
            } catch (Exception e) {
                ErrDeal.getActivityErr(e, this);
                // Any other failure, including one thrown by the callback or the cache write, is
                // reported with a null response.
                mCallback.getNoticeInfoErr(ErrDeal.getConnErr(null, bTimeOut));
            }
        } else {
            mCallback.getNoticeInfoErr(ErrDeal.getConnErr(response, bTimeOut));
        }
    }

}
