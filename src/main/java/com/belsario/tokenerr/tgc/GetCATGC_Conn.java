/*
 * Builds the parameters for a getCATGC web-service call and starts that call asynchronously, but
 * only when FileManager's stored flag allows it. The parameters are the account and password held
 * in UserInfoData, each encoded with app_token, plus app_token itself. taskexecute then turns the
 * reply into exactly one of the two GetCATGCInterface callbacks.
 */
package com.belsario.tokenerr.tgc;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取CATGC的通信
 *
 */
public class GetCATGC_Conn extends WebServiceUtil{
    private GetCATGCInterface mCallBack;
    public GetCATGC_Conn(Context context,GetCATGCInterface callBack,
            String userName,
            String passWord,
            String endpoint,
            String app_token) {
        mCallBack = callBack;
        
        List<DataObject> paramList = new ArrayList<DataObject>();
        // If encoding throws, the exception is only printed, and the call goes ahead with whatever
        // parameters were added before the failure.
        try {
            paramList.add(new DataObject("username", CodeUtil.encode(UserInfoData.getInstance(context).getAccount(),app_token)));
            paramList.add(new DataObject("password", CodeUtil.encode(UserInfoData.getInstance(context).getPassword(),app_token)));
            paramList.add(new DataObject("apptoken", app_token));
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean bEnableGetTGC =  FileManager.getCATGCenable(context);
        // When the flag is false, no request is made, so neither callback ever fires for this
        // instance.
        if(bEnableGetTGC){
            asyncConnect("http://service.portal.example/",
                    "getCATGC",
                    endpoint,
                    paramList,
                    context);   
        }
        
    }

    @Override
    public void taskexecute(String data,boolean bTimeOut) throws Exception {
        // A null reply, an empty reply or a timeout all report an error; any other text goes
        // unchanged to the success callback.
        if(null==data || "".equals(data) || bTimeOut){
            mCallBack.getCATGC_Err();
        }else{
            mCallBack.getCATGC_Sucess(data);
        }
    }

}
