/*
 * Reports a module visit: the constructor encodes the service code and school code with the app
 * token and adds the raw token. It then starts an async call when the endpoint passes a prefix
 * check, and the result is only logged.
 */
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
        // The version code is "school-type-version", so the school code is the part before the
        // first dash.
        String schoolCode = FileManager.getVersionCode(context).split("-")[0];
        // If encoding fails, the stack trace is printed and the call still goes out with whichever
        // parameters were added before the failure.
        try
        {
            objectList.add(new DataObject("fwbm", CodeUtil.encode(code , app_token )));
            objectList.add(new DataObject("schoolCode", CodeUtil.encode(schoolCode,app_token)));
            // The token is sent unencoded alongside the values encoded with it.
            objectList.add(new DataObject("apptoken", app_token));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The visit is logged and reported only for endpoints outside these two prefixes.
        if(!endpoint.startsWith("http://portal.example") && !endpoint.startsWith("http://10.71.19.248"))
        {
            Log.e("服务统计", "School:" + schoolCode + "  Code:" + code);
            asyncConnect("http://service.login.newmobile.com/", FUNC_NAME, endpoint, objectList);
        }
    }

    /**
     * Logs the response; bTimeOut is ignored.
     */
    @Override
    public void taskexecute(String result, boolean bTimeOut) throws Exception{
        Logger.print("服务统计", result);
    }
}
