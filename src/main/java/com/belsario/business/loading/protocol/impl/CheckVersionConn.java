/*
 * Handles the version-check web-service reply. The constructor keeps the callback and builds the
 * request parameters. taskexecute turns the reply into either a parsed CheckVersion for
 * checkVersionResponse or an error message for checkVersionErr.
 */
package com.belsario.business.loading.protocol.impl;

import com.belsario.business.loading.parser.CheckVersionParser;
import com.belsario.business.loading.protocol.ICheckVersionInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取版本校验信息类
 */
public class CheckVersionConn extends WebServiceUtil {

	private ICheckVersionInterface m_iCallback;

	public CheckVersionConn(String imei, String imsi, String sysinfo,
			String ua, String phonenum, String account, String v,
			ICheckVersionInterface m_iCallback, String wsURL) {

		// 回调
		this.m_iCallback = m_iCallback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("imei", imei));
		paramList.add(new DataObject("imsi", imsi));
		paramList.add(new DataObject("sysinfo", sysinfo));
		paramList.add(new DataObject("ua", ua));
		// The phone number goes under the key phonum.
		paramList.add(new DataObject("phonum", phonenum));
		paramList.add(new DataObject("account", account));
		paramList.add(new DataObject("v", v));
	}

	/**
	 * 执行任务
	 */
	@Override
	public void taskexecute(String result, boolean isTimeOut) {

		// A reply is parsed only when it did not time out and is non-null; otherwise ErrDeal
		// builds the message from the result and the timeout flag.
		if (!isTimeOut && null != result) {

			try {

				m_iCallback.checkVersionResponse(CheckVersionParser
						.getCheckVersion(result));
			} catch (DocumentException e) {

				// On a parse failure the stack trace is printed and no callback method runs.
				e.printStackTrace();
			}
		} else {
			m_iCallback.checkVersionErr(ErrDeal.getConnErr(result, isTimeOut));
		}
	}
}
