package com.belsario.business.newjw.login.protocol.impl;

import com.belsario.business.newjw.login.parser.JWWebAppConfigInfoParser;
import com.belsario.business.newjw.login.protocol.INewJwGetWebAppConfigInoInterface;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import org.dom4j.DocumentException;

public class NewJwGetWebAppConfigInfoConn extends WebServiceUtil {

	private INewJwGetWebAppConfigInoInterface mCallback = null;

	public NewJwGetWebAppConfigInfoConn(INewJwGetWebAppConfigInoInterface callback,String url) {
		mCallback = callback;
		asyncConnect("http://service.jw.com/", "GetJwWebAppConfigInfo", url, null);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {

		Logger.print("NewJwGetWebAppConfigInfoConn", "response = " + response);
		
		if(bTimeOut||(null == response)) {
			mCallback.getJWWebAppConfigInfoError(ErrDeal.getConnErr(response, bTimeOut));
			return;
		}
		
		if (null != response) {
			try {
				mCallback.getJWWebAppConfigInfoSucces(JWWebAppConfigInfoParser.getJWWebAppConfigInfo(response));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
}
