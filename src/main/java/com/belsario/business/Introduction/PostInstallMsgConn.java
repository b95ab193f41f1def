/*
 * Sends an install-count web service call with an empty parameter list as soon as it is
 * constructed, and logs the result text that comes back.
 */
package com.belsario.business.Introduction;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PostInstallMsgConn extends WebServiceUtil
{
    
    private final String FUNC_NAME="installsCount";

    public PostInstallMsgConn(String endpoint)
    {
        List<DataObject> objectList = new ArrayList<DataObject>();
        asyncConnect("http://service.login.newmobile.com/", "installsCount", endpoint,objectList);
    }

    @Override
    public void taskexecute(String result, boolean bTimeOut) throws Exception{
        // Only logs the result; the timeout flag is not checked.
        Logger.print("安装统计", result);
    }
}
