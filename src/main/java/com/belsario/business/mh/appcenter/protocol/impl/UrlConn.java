/*
 * Fetches news entries for one catalog id from getNewsList when constructed, and reduces the reply
 * to a string with UrlParser. Unlike the other cached connections, it caches the parsed string
 * rather than the raw reply, and it writes the cache before calling back. A null parse result
 * sends the raw reply to the error callback.
 */
package com.belsario.business.mh.appcenter.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.appcenter.parser.UrlParser;
import com.belsario.business.mh.appcenter.protocol.GetUrlInterface;
import com.belsario.core.data.ACache;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

/**
 * 水字工程接口 连接地址  访问栏目数量
 */
public class UrlConn extends WebServiceUtil {
    private GetUrlInterface Callback;
    private ACache cache;

    public UrlConn(Context context, GetUrlInterface Callback, String url, String Catalog) {
        cache = ACache.get(context.getApplicationContext());//创建缓存
        this.Callback = Callback;
        execAsyncConnect(url, Callback, Catalog);           //请求网络
    }

    private void execAsyncConnect(String url, GetUrlInterface Callback, String catalog) {
        List<DataObject> paramList = new ArrayList<DataObject>();
        // Paging values are fixed at start 1 and size 5, and the catalog id is sent as given,
        // without encoding.
        paramList.add(new DataObject("start", "1"));
        paramList.add(new DataObject("size", "5"));
        paramList.add(new DataObject("id", catalog));
        String gkNamespace = "http://service.login.newmobile.com/";
        String gkMethod = "getNewsList";
        asyncConnect(gkNamespace, gkMethod, url, paramList);

    }

    @Override
    public void taskexecute(String strReslut, boolean bTimeOut) throws Exception {
        if (!bTimeOut && strReslut != null){
            String str = cache.getAsString("UrlConn");
                String result1 = UrlParser.GetUrl(strReslut);
                if (result1 != null) {
	                // A parsed result equal to the cached one gives no callback at all. The key
	                // does not include the catalog id, so alternating between catalogs makes each
	                // result count as changed. Because the cache is written before GetUrSuccess
	                // runs, a throwing callback still leaves the new value cached.
	                if (str == null || !str.equals(result1)) {
						cache.remove("UrlConn");
						cache.put("UrlConn", result1);
						Callback.GetUrSuccess(result1);
	                }
	            }else {
				Callback.GetUrlErr(strReslut);
			}
        } else {
            Callback.GetUrlErr(ErrDeal.getConnErr(strReslut, bTimeOut));
        }

    }
}
