/*
 * Requests the app type data from the getMobileAppType web service with no parameters and hands
 * the reply to LoadingDataParser. The parsed Loadingdata or an error message is reported through
 * the ILoadingLoginInterface callback.
 */
package com.belsario.business.loading.protocol.impl;

import android.content.Context;

import com.belsario.business.loading.parser.LoadingDataParser;
import com.belsario.business.loading.protocol.ILoadingLoginInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取加载页的各个栏目
 */
public class LoadingDataConn extends WebServiceUtil {

	private ILoadingLoginInterface m_iCallback;

	public LoadingDataConn(Context mContext, ILoadingLoginInterface iCallback,
			String wsURL) {

		// The callback is stored before asyncConnect starts the request, so it is in place before
		// any reply reaches taskexecute.
		m_iCallback = iCallback;
		List<DataObject> params = new ArrayList<DataObject>();
		asyncConnect("http://service.login.appvendor.example/",
				"getMobileAppType", wsURL, params);
	}

	/**
	 * 执行任务
	 */
	@Override
	public void taskexecute(String result, boolean isTimeOut) throws Exception {
		// When the XML fails to parse, the exception is printed and the error callback is invoked.
		if (!isTimeOut && null != result) {

			try {
				m_iCallback.LoadingDataSucess(LoadingDataParser
						.getLoadingdata(result));
			} catch (DocumentException e) {
				e.printStackTrace();
				m_iCallback.LoadingDataErr(ErrDeal.getConnErr(result, isTimeOut));
			}
		} else {
			// Timeouts and null replies go through ErrDeal.getConnErr, which receives both the
			// result and the timeout flag.
			m_iCallback.LoadingDataErr(ErrDeal.getConnErr(result, isTimeOut));
		}
	}
}
