/*
 * Sends the versionCompare web-service request with device, account and version parameters. The
 * reply becomes a VersionCompare for versionCompareResponse or an error message for
 * versionCompareErr. Parse failures and timed-out or null replies all end in the error callback.
 */
package com.belsario.business.loading.protocol.impl;

import android.util.Log;

import com.belsario.business.loading.data.VersionCompare;
import com.belsario.business.loading.parser.VersionCompareParser;
import com.belsario.business.loading.protocol.IVersionCompareInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 版本比较请求类
 */
public class VersionCompareConn extends WebServiceUtil {

	private IVersionCompareInterface m_iCallback;

	public VersionCompareConn(String imei, String imsi, String sysinfo,
			String ua, String phonenum, String account, String v,
			IVersionCompareInterface m_iCallback, String wsURL) {

		// 回调
		this.m_iCallback = m_iCallback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("imei", imei));
		paramList.add(new DataObject("imsi", imsi));
		paramList.add(new DataObject("sysinfo", sysinfo));
		paramList.add(new DataObject("ua", ua));
		paramList.add(new DataObject("phonum", phonenum));
		paramList.add(new DataObject("account", account));
		paramList.add(new DataObject("v", v));

		asyncConnect("http://service.version.webservice.general.appvendor.example/",
				"versionCompare", wsURL, paramList);
	}

	/**
	 * 执行任务
	 */
	@Override
	public void taskexecute(String result, boolean isTimeOut) {
		// Logs the raw reply, including a null one, at error level before any checks.
		Log.e("== xh ==", "VersionCompareConn() response = " + result);
		if (!isTimeOut && null != result) {
			try {
				// 返回结果中不包含VERSION标签时，回调空的版本比较结果
				if (!result.contains("VERSION")) {
					m_iCallback.versionCompareResponse(new VersionCompare());
				} else {
					m_iCallback.versionCompareResponse(VersionCompareParser
							.getVersionCompare(result));
				}
			} catch (DocumentException e) {

				// A parse failure is printed and reported through the error callback.
				e.printStackTrace();
				m_iCallback.versionCompareErr(ErrDeal.getConnErr(result, isTimeOut));
			}
		} else {
			m_iCallback.versionCompareErr(ErrDeal.getConnErr(result, isTimeOut));
		}
	}
}
