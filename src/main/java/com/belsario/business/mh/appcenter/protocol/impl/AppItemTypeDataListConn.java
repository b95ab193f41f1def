/*
 * Requests the items for one module type from the CommonBrushFunction web service method when
 * constructed, and delivers the parsed list to the callback. The raw response is cached separately
 * for each module type. A reply identical to the cached copy triggers no callback at all. Timeouts
 * and null responses go to the error callback.
 */
package com.belsario.business.mh.appcenter.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.appcenter.parser.AppItemDataListParser;
import com.belsario.business.mh.appcenter.protocol.IAppItemTypeDataListInterface;
import com.belsario.core.data.ACache;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

public class AppItemTypeDataListConn extends WebServiceUtil {

    private IAppItemTypeDataListInterface m_iCallback;
    private ACache cache;
    /**
     * Holds the raw module type, used only to build the per-type cache key; the request itself
     * sends the module type encoded with the app token.
     */
    private String tag;

    /**
     * 网络连接服务接口
     *
     * @param ctx
     * @param callback
     * @param url         请求地址
     */
    public AppItemTypeDataListConn(Context ctx, IAppItemTypeDataListInterface callback, String moduletype, String url,
                                   String app_token) {
        this.m_iCallback = callback;

        cache = ACache.get(ctx.getApplicationContext());

        tag = moduletype;

        String namespace = "http://service.login.newmobile.com/";
        String method = "CommonBrushFunction";
        List<DataObject> paramList = new ArrayList<DataObject>();
        try {
            paramList.add(new DataObject("userName", CodeUtil.encode(UserInfoData.getInstance(ctx).getAccount(), app_token)));
            paramList.add(new DataObject("moduletype", CodeUtil.encode(moduletype, app_token)));
            paramList.add(new DataObject("strKey", CodeUtil.encode("STR_KEY_PLACEHOLDER", app_token)));
            paramList.add(new DataObject("apptoken", app_token));
        } catch (Exception e) {
            e.printStackTrace();
        }

        asyncConnect(namespace, method, url, paramList, ctx);
    }

    public void taskexecute(String strReslut, boolean bTimeOut) throws Exception {
        if (!bTimeOut && strReslut != null) {
            // 如果本地缓存跟网络获取同一数据就不执行下面
            String str = cache.getAsString("AppItemTypeDataListConn" + tag);
            if (str == null || !str.equals(strReslut)) {
                // Parsing and the callback run before the cache is written, so if either one
                // throws, nothing is cached and the next identical reply is delivered again.
                m_iCallback.AppItemTypeDataListSucess(AppItemDataListParser.getAppItemList(strReslut));

                //清除原数据，把新数据重新加入缓存中 Key
                cache.remove("AppItemTypeDataListConn" + tag);
                cache.put("AppItemTypeDataListConn" + tag, strReslut);
            }
        } else {
            m_iCallback.AppItemTypeDataListErr(ErrDeal.getConnErr(strReslut, bTimeOut));
        }
    }
}
