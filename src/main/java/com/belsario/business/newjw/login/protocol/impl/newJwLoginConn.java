package com.belsario.business.newjw.login.protocol.impl;

import android.util.Log;

import com.belsario.business.newjw.login.parser.newGeJwUserParser;
import com.belsario.business.newjw.login.protocol.newIJwLoginInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 新 教务系统登录
 */
public class newJwLoginConn extends WebServiceUtil {

	private newIJwLoginInterface m_iCallback = null;


	/**
	 * 教务用户登录接口(LoginNoJsCheck)，不传参数 alone 和 role
	 * @param user
	 * @param password
	 * @param callback
	 * @param isCheckRepeatLogin 未使用
	 * @param url
	 */
	public newJwLoginConn(String user, String password, newIJwLoginInterface callback, String isCheckRepeatLogin ,String url) {
		Log.e("newJwLoginConn.java", "newJwLoginConn() - 0");
		m_iCallback = callback;
		List<DataObject> param = new ArrayList<DataObject>();
		param.add(new DataObject("userName", user));
		param.add(new DataObject("passWord", password));
		param.add(new DataObject("strKey", UserInfoData.getInstance().getJWSign(
				user + "&" + password)));
		asyncConnect("http://service.jw.com/", "LoginNoJsCheck", url, param);
	}

	/**
	 * 教务用户登录接口(Login)，密码和角色为空，防重复登录 N
	 * @param user
	 * @param callback
	 * @param url
	 */
	public newJwLoginConn(String user, newIJwLoginInterface callback, String url) {
		m_iCallback = callback;
		String password = "";
		String role = "";
		String alone = "N";
		List<DataObject> param = new ArrayList<DataObject>();
		param.add(new DataObject("userName", user));
		param.add(new DataObject("passWord", password));
		param.add(new DataObject("role", role));
		param.add(new DataObject("alone", alone));
		param.add(new DataObject("strKey", UserInfoData.getInstance().getJWSign(
				user + "&" + password + "&" + alone)));

		asyncConnect("http://service.jw.com/", "Login", url, param, true);
	}

	@Override
	public void taskexecute(String respones, boolean bTimeOut)
			throws Exception {


		// 超时、无返回，或返回内容就是错误信息(如教务服务器返回验证失败)
		if(bTimeOut || respones == null || respones.contains("<table></table>")||respones.contains("anyType{}")|| respones.contains("验证失败")){
			m_iCallback.jwLoginErr(ErrDeal.getConnErr(respones, bTimeOut));
			return;
		}

		if (null != respones) {
			try {
				m_iCallback.jwLoginSucces(newGeJwUserParser.getUser(respones));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
}
