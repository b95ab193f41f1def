/*
 * Calls the getCommonService method with no parameters on the given endpoint, starting an async
 * connection from the constructor. taskexecute then reports either the app items parsed from the
 * response or an ErrDeal error message to the callback.
 */
package com.belsario.business.mh.homepage_m.protocol;

import com.belsario.business.mh.appcenter.parser.AppItemDataListParser;
import com.belsario.business.mh.appcenter.protocol.IAppItemDataListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PublicServiceConn
 */
public class PublicServiceConn extends WebServiceUtil {
	private IAppItemDataListInterface mCallback;
	
	public PublicServiceConn(IAppItemDataListInterface idfn,String url) {
		mCallback = idfn;
		String interfaceuri = "http://service.login.newmobile.com/";//定义接口地址
        String methodName = "getCommonService";//方法名
        String endpoint = url; //地址

        //获取参数列表
        List<DataObject> list = new ArrayList<DataObject>();
        
       
        //启动异步线程进行连接
        asyncConnect(interfaceuri, methodName, endpoint, list); 
		
	}

	/**
	 * A non-null response with tast false is parsed and passed to the success callback. A null
	 * response, or tast true, goes to the error callback with ErrDeal's message.
	 */
	@Override
	public void taskexecute(String para, boolean tast) throws Exception {
		// 判断是否超时或返回para为空
		if (!tast) {
			if (null != para) {
				mCallback.AppItemDataListSucess(AppItemDataListParser
						.getAppItemList(para));
			} else {
				mCallback.AppItemDataListErr(ErrDeal.getConnErr(para, tast));
			}
		} else {
			mCallback.AppItemDataListErr(ErrDeal
					.getConnErr(para, tast));
		}

	}

}
