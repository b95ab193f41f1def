package com.belsario.business.Introduction;

import android.content.Context;
import android.util.Log;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PostModuleVisitConn extends WebServiceUtil
{
    
    private final String FUNC_NAME="insertVisitsToZFByFwbm";
    
    public PostModuleVisitConn(Context context, String code, String app_token, String endpoint)
    {
        List<DataObject> objectList = new ArrayList<DataObject>();
        // The version code must contain a dash, and the school code is the part after the first
        // one; without a dash this throws outside the try below.
        String schoolCode = FileManager.getVersionCode(context).split("-")[1];
        try
        {
            // Parameters are encoded with app_token; if encoding fails the error is printed and
            // the list may be incomplete.
            objectList.add(new DataObject("fwbm", CodeUtil.encode(code , app_token )));
            objectList.add(new DataObject("schoolCode", CodeUtil.encode(schoolCode,app_token)));
            objectList.add(new DataObject("apptoken", app_token));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The visit is logged only for endpoints outside these two prefixes.
        if(!endpoint.startsWith("http://portal.example") && !endpoint.startsWith("http://10.71.19.248"))
        {
            Log.e("服务统计", "School:" + schoolCode + "  Code:" + code);
        }
    }

    @Override
    public void taskexecute(String result, boolean bTimeOut) throws Exception{
        Logger.print("服务统计", result);
    }
}
