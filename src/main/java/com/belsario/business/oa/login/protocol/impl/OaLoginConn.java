/*
 * Sends a login check to a web service and reports the reply to a callback. The constructor builds
 * the parameter list from the user name and the password encoded by DBEncrypt.eCode, then starts
 * asyncConnect with a namespace, the "checkLogin" method and the given endpoint URL. The base
 * class later passes the reply to taskexecute, which turns it into a success or a failure on the
 * callback.
 */
package com.belsario.business.oa.login.protocol.impl;

import android.util.Log;

import com.anysoft.webservicetest.encoder.DBEncrypt;
import com.belsario.business.oa.login.parser.GetLoginResultParser;
import com.belsario.business.oa.login.protocol.IOaLoginInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

public class OaLoginConn extends WebServiceUtil {

	private IOaLoginInterface mICallback;
	
	/**
	 * 构造函数
	 */
	public OaLoginConn(String username, String password, 
			IOaLoginInterface callback, String strUrl) {
		// Assigned before asyncConnect starts, so taskexecute always has a callback to report to.
		this.mICallback = callback;
		
		List<DataObject> params = new ArrayList<DataObject>();
		params.add(new DataObject("yhm", username));	// 用户名
		DBEncrypt dbEncrypt = new DBEncrypt();
		// The password is never sent as typed; it goes as "sign" after eCode encodes it.
		params.add(new DataObject("sign", dbEncrypt.eCode(password)));	// 密码
		asyncConnect("http://service.oa.com/", 
				"checkLogin", 
				strUrl, params);	
	}
	
	/**
	 * 提交参数后，返回参数的方法
	 * @param response 返回的值
	 * @param isTimeout 返回的状态
	 */
	@Override
	public void taskexecute(String response, boolean isTimeout)
			throws Exception {
		Log.e("== xh ==", "OaLoginConn() response = " + response);
		// A timeout or a null reply takes the else branch, where ErrDeal.getConnErr builds the
		// failure message.
		if (!isTimeout && response != null) {
			try {
				if (response != null) {
					// A reply containing "></" is treated as XML and parsed for a name, and an
					// empty name counts as a failed login. Any other reply is passed whole to the
					// success callback.
					if(response.contains("></")){
						String xm = GetLoginResultParser.getLoginResult(response);
						if(!xm.equals("")){
							mICallback.oaLoginSucces(xm);
						}else{
							mICallback.oaLoginErr("登录失败");
						}
					}else{
						mICallback.oaLoginSucces(response);
					}
				}
			} catch (DocumentException e) {
				// A parse error is logged through ErrDeal and then reported to the callback as a
				// failed login.
				ErrDeal.getDocumentErr(e, this);
				mICallback.oaLoginErr("登录失败");
			} catch (Exception e) {
				// Other exceptions, including any thrown by the success callback, are only handed
				// to ErrDeal, and no callback is made.
				ErrDeal.getActivityErr(e, this);
			}
		} else {
			mICallback.oaLoginErr(ErrDeal.getConnErr(response, isTimeout));
		}
	}

}
