/*
 * Sends an asynchronous "LoginNoJsCheck" web-service request built from a user name, a password
 * and a signature of both, and routes the reply to an IJwLoginInterface callback. Creating the
 * object starts the request. The WebServiceUtil base later calls taskexecute. That method sends
 * timeouts and empty-looking replies to jwLoginErr, and passes the parsed user data to
 * jwLoginSucces.
 */
package com.belsario.business.jw.login.protocol.impl;

import com.belsario.business.jw.login.parser.GeJwUserParser;
import com.belsario.business.jw.login.protocol.IJwLoginInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 类功能描述：教务登录的用户信息及登录信息的异步请求类
 */
public class JwLoginConn extends WebServiceUtil {

	// ==============================Fields===========================================
	private IJwLoginInterface m_iCallback; // 回调 Activity 的接口
	
	//==============================Constructors=====================================
	
	public JwLoginConn(String username, String password, IJwLoginInterface callBack, String ifJsLogin, String tempUrl) {
		// 设置 后台返回Activity的接口对象 
		m_iCallback = callBack;
		/**
		 * 如果是门户跳转至教务，直接从UInfo里取用户名而非数据库
		 */
        if(ifJsLogin.equals("N")){
            String methodNametep = "LoginNoJsCheck";
            String[] methodNameArr = methodNametep.split(",");
            
            if(methodNameArr != null && methodNameArr.length > 1){
                String  methodName = methodNameArr[0];
                String  serviceSystemNum = methodNameArr[1];
                username = UserInfoData.getInstance().getUserNameByServiceSystemNum(serviceSystemNum);
            }
        }
		// 请求 webservice 接口
		
		List<DataObject> mapData = new ArrayList<DataObject>();
		mapData.add(new DataObject("userName", username)); // 用户名
		mapData.add(new DataObject("passWord", password)); // 密码
		// The signature is taken over username + "&" + password, using the username as it stands
		// after the branch above, so it matches the userName field sent with it.
		mapData.add(new com.belsario.core.data.DataObject("strKey",UserInfoData.getInstance().getJWSign(username+"&"+password))); // 用户名和密码的签名

		String methodName = "LoginNoJsCheck";
		// The callback is stored before this call, so a reply can always reach m_iCallback.
		asyncConnect("http://service.jw.com/", methodName, tempUrl, mapData);
	}

	// =================================Override=======================================
	/**
	 * 教务登录的用户信息请求返回结果处理 
	 */
	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		// A timeout, a null reply, an empty "<table></table>" or an "anyType{}" reply all count as
		// a failed login, and ErrDeal turns the case into message text for jwLoginErr.
		if (bTimeOut || response == null || response.contains("<table></table>") || response.contains("anyType{}")) {
			m_iCallback.jwLoginErr(ErrDeal.getConnErr(response, bTimeOut)); // 错误信息提示
		} else {
			if (response != null)
				try {
					/**
					 * 调用 Parser 类中解析教务登录用户信息返回的XML格式信息 
					 */
					m_iCallback.jwLoginSucces(GeJwUserParser.getUser(response)); // 返回密码正确
				} catch (DocumentException e) {
					// Malformed XML, and any exception thrown inside the callback's own
					// jwLoginSucces, go to ErrDeal together with this connection rather than to
					// jwLoginErr.
					ErrDeal.getDocumentErr(e, JwLoginConn.this);
				} catch (Exception e) { // 其他错误
					ErrDeal.getActivityErr(e, JwLoginConn.this);
				}
		}
	}

}
