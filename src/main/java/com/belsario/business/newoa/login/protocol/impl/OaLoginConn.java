package com.belsario.business.newoa.login.protocol.impl;

import com.anysoft.webservicetest.encoder.DBEncrypt;
import com.belsario.business.oa.login.parser.GetLoginResultParser;
import com.belsario.business.oa.login.protocol.IOaLoginInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 类名称：OaLoginConn</br>
 * 内容摘要：oa平台登录实现类</br>
 */
public class OaLoginConn extends WebServiceUtil {

	/** 回调对象 */
	private IOaLoginInterface mICallback = null;

	/**
	 * 构造函数</br>
	 * 
	 * @param username
	 * @param password
	 * @param callback
	 * @param endpoint
	 */
	public OaLoginConn(String username, String password,
			IOaLoginInterface callback, String endpoint) {
		this.mICallback = callback;

		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("yhm", username));
		DBEncrypt p = new DBEncrypt();
		paramList.add(new DataObject("sign", p.eCode(password)));

		this.asyncConnect("http://service.oa.com/", "checkLogin", endpoint,
				paramList);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (bTimeOut || response == null) {
			// 错误处理
			mICallback.oaLoginErr(ErrDeal.getConnErr(response, bTimeOut));
			return;
		}

		// 对数据进行解析后传入
		try {
			if (response != null) {
				if (response.contains("></")) {
					String result = GetLoginResultParser
							.getLoginResult(response);
					if (!result.equals("")) {
						mICallback.oaLoginSucces(result);
					} else {
						mICallback.oaLoginErr("登录失败");
					}
				} else {
					mICallback.oaLoginSucces(response);
				}
			}
		} catch (DocumentException e) {
			// 解析错误处理
			ErrDeal.getDocumentErr(e, this);
		} catch (Exception e) {
			// 解析错误处理
			ErrDeal.getActivityErr(e, this);
		}
	}
}
