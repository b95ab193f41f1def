/*
 * Requests the catalog tab data from getNewsTab when constructed, sending fixed user name and
 * strKey values instead of the logged-in account. The reply is parsed into a string. A non-null
 * result goes to the success callback, while a null parse result sends the raw response to the
 * error callback. No cache is involved.
 */
package com.belsario.business.mh.appcenter.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.appcenter.parser.CatalogParser;
import com.belsario.business.mh.appcenter.protocol.GetCatalogInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

/**
 * 水字工程栏目数
 */
public class CatalogConn extends WebServiceUtil {
    GetCatalogInterface Callback;

    /**
     * 请求网络服务
     *
     * @param Callback
     */
    public CatalogConn(Context context, GetCatalogInterface Callback, String url) {
        this.Callback = Callback;
        execAsyncConnect(url, Callback);
    }

    private void execAsyncConnect(String url, GetCatalogInterface Callback) {
        List<DataObject> paramList = new ArrayList<>();
        paramList.add(new DataObject("username", ""));
        paramList.add(new DataObject("strKey", "STR_KEY_PLACEHOLDER"));
        String gkNamespace = "http://service.login.newmobile.com/";
        String gkMethod = "getNewsTab";
        // This asyncConnect overload takes no context, and neither parameter is encoded with an
        // app token.
        asyncConnect(gkNamespace, gkMethod, url, paramList);
    }

    @Override
    public void taskexecute(String strReslut, boolean bTimeOut) throws Exception {
        if (!bTimeOut && strReslut != null) {
            //解析xml
            String result = CatalogParser.GetCatalog(strReslut);
            //返回接口
            if (result != null) {
                Callback.GetCatalogSuccess(result);
            } else {
                Callback.GetCatalogErr(strReslut);
            }
        } else {
            Callback.GetCatalogErr(ErrDeal.getConnErr(strReslut, bTimeOut));
        }

    }


}
