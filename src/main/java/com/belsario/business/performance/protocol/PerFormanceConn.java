/*
 * Sends a "getAllScores" web-service request as soon as it is constructed, and delivers the parsed
 * grade records or an error text to the given callback. The constructor reads the stored token,
 * builds the URL from the stored server address, and encodes the account name with that token. It
 * then hands everything to asyncConnect. The inherited machinery later calls taskexecute with the
 * raw reply, which is parsed with Performance.parser or turned into an error message.
 */
package com.belsario.business.performance.protocol;

import android.content.Context;

import com.belsario.business.performance.data.Performance;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class PerFormanceConn extends WebServiceUtil {
    ConnResultInterface<ArrayList<Performance>> mCallBack;

    public PerFormanceConn(Context context,ConnResultInterface<ArrayList<Performance>>callBack){
        // Stored before asyncConnect is called, because taskexecute reports only through this
        // field.
        mCallBack = callBack;
        String apptoken = PreferenceHelper.token_read(context.getApplicationContext());
        String url = new StringBuilder(String.valueOf(FileManager.getIp(context)))
                .append("/zftal-mobile/webservice/newmobile/MobileLoginXMLService")
                .toString();
        String username = UserInfoData.getInstance(context).getAccount();
        List<DataObject> argList = new ArrayList<DataObject>();
        // If encoding throws, neither argument is added, because the apptoken line comes after it;
        // the request is still sent.
        try {
            argList.add(new DataObject("username", CodeUtil.encode(username,apptoken)));
            argList.add(new DataObject("apptoken",apptoken));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String nameSpace = "http://service.login.newmobile.com/";
        String methodName = "getAllScores";
        asyncConnect(nameSpace, methodName, url, argList, context);
    }

    @Override
    public void taskexecute(String result, boolean isTimeOut) throws Exception {
        // A null reply or a timeout goes to OnConnErr. A reply that is not a JSON array still
        // reaches OnConnResult, as an empty list, because parser catches the error.
        if (result != null && !isTimeOut){
            ArrayList<Performance> data = Performance.parser(result);
            mCallBack.OnConnResult(data);
        }else {
            mCallBack.OnConnErr(ErrDeal.getConnErr(result,isTimeOut));
        }
    }
}
