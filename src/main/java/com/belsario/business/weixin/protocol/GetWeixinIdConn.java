/*
 * Sends the getQRcode web-service call with the login token and turns its outcome into calls on a
 * GetWeixinIdInterface. The constructor stores the callback, builds the single apptoken parameter
 * and starts asyncConnect at once. The reply later arrives in taskexecute, which reports a
 * timeout, a null reply or a parse failure as an error and otherwise passes the parsed list on as
 * success.
 */
package com.belsario.business.weixin.protocol;

import android.content.Context;

import com.belsario.business.weixin.data.Weixin;
import com.belsario.business.weixin.parser.WeixinParser;
import com.belsario.business.weixin.protocol.impl.GetWeixinIdInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

public class GetWeixinIdConn extends WebServiceUtil {
    private final String FUNC_NAME = "getQRcode";
    private GetWeixinIdInterface mCallBack;
    /**
     *
     *@param context
     *@param callBack 回调函数
     *@param url
     *@param app_token 登录令牌
     */
    public GetWeixinIdConn(Context context, GetWeixinIdInterface callBack,String url,String app_token) {
        // Assigned before asyncConnect below, because taskexecute reports every outcome through
        // this callback.
        mCallBack = callBack;
        List<DataObject> params = new ArrayList<DataObject>();
        try {
            params.add(new DataObject("apptoken",app_token));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first argument is the service namespace and FUNC_NAME the operation name; url is the
        // endpoint built by the caller.
        asyncConnect("http://service.login.newmobile.com/", FUNC_NAME, url, params);
    }
    @Override
    public void taskexecute(String result, boolean bTimeOut) throws Exception {
        // A timeout or a null reply goes straight to the error path; ErrDeal builds the message
        // from both values.
        if(result==null || bTimeOut){
            mCallBack.getWeixinIdErr(ErrDeal.getConnErr(result,bTimeOut));
        }else{

            // A malformed reply is reported through getWeixinIdErr.
            ArrayList<Weixin> alWeixin;
            try {
                alWeixin = WeixinParser.getWeixinIdresult(result);
            } catch (Exception e) {
                e.printStackTrace();
                // Passing false makes ErrDeal build its message as for a received reply rather
                // than a timeout.
                mCallBack.getWeixinIdErr(ErrDeal.getConnErr(result, false));
                return;
            }
            if (alWeixin != null) {
                // An empty list, when the reply had no QRcode elements, is still reported as
                // success.
                mCallBack.getWeixinIdSucess(alWeixin);
            } else {
                mCallBack.getWeixinIdErr(result);
            }
        }

    }

}
