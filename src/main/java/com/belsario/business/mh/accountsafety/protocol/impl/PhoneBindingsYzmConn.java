/*
 * Asks the server to send a verification code to a phone number. The constructor encodes the
 * current account name and the number with the app token, adds the token, and starts a
 * getPhoneBindingsYzm request. taskexecute reads the reply code with SafeParser and reports
 * through AuthCodeInterface. Twelve codes (001, 002, 101 to 106, 201 to 204) are passed on with
 * the hint message. Any other code, a null reply or a timeout gives PhoneBindingsYzmMsg a fixed
 * failure text.
 */
package com.belsario.business.mh.accountsafety.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.accountsafety.protocol.AuthCodeInterface;
import com.belsario.business.mh.more.parser.SafeParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;

import java.util.ArrayList;
import java.util.List;

public class PhoneBindingsYzmConn extends WebServiceUtil {
	
	private AuthCodeInterface m_iCallback;
	
	public PhoneBindingsYzmConn(String sjhm,Context activity,
			AuthCodeInterface iCallback,String webService_ip_port_schoolCode,String app_token){
		
		m_iCallback=iCallback;
		List<DataObject> paramList=new ArrayList<DataObject>();
		
		try {
			// UserInfoData.getInstance(activity) supplies the account sent as username. If
			// encoding it or the number throws, the remaining encoded entries are skipped, but the
			// token is still added below.
			paramList.add(new DataObject("username",CodeUtil.encode(UserInfoData.getInstance(activity).getAccount(), app_token)));// 用户名
			
			paramList.add(new DataObject("sjhm",CodeUtil.encode(sjhm, app_token)));// 手机号码
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try, so the token is in every request this class sends.
		paramList.add(new DataObject("apptoken",app_token));
		new StringBuilder().append("userName:").append(UserInfoData.getInstance(activity).getAccount())
				.append("apptoken:").append(app_token).append("sjhm").append(sjhm);
		System.out.println("------------PhoneBindingsYzmConn--------------------");
		asyncConnect("http://service.mh.com/",
				"getPhoneBindingsYzm", webService_ip_port_schoolCode,
				paramList, activity);	
		
	}
	@Override
	public void taskexecute(String resultStr, boolean isTimeOut)
			throws Exception {
		if (!isTimeOut && resultStr != null) {
			
			// The flag is the reply's <code>; any other code is reported as a failure.
			String code = SafeParser.getCode(resultStr);
			// Codes are compared as whole strings, so leading zeros count. A reply code of "1"
			// matches neither "001" nor "101" and falls through to the failure text.
			if("001".equals(code)){
				m_iCallback.PhoneBindingsYzmResponse("001", SafeParser.getHintMsg(resultStr));
			}else if("002".equals(code)){
				m_iCallback.PhoneBindingsYzmResponse("002", SafeParser.getHintMsg(resultStr));
			}else if("101".equals(code)){
				m_iCallback.PhoneBindingsYzmResponse("101", SafeParser.getHintMsg(resultStr));
			}else if("102".equals(code)){
				m_iCallback.PhoneBindingsYzmResponse("102", SafeParser.getHintMsg(resultStr));
			}else if("103".equals(code)){
				m_iCallback.PhoneBindingsYzmResponse("103", SafeParser.getHintMsg(resultStr));
			}else if("104".equals(code)){
				m_iCallback.PhoneBindingsYzmResponse("104", SafeParser.getHintMsg(resultStr));
			}else if("105".equals(code)){
				m_iCallback.PhoneBindingsYzmResponse("105", SafeParser.getHintMsg(resultStr));
			}else if("106".equals(code)){
				m_iCallback.PhoneBindingsYzmResponse("106", SafeParser.getHintMsg(resultStr));
			}
			
			else if("201".equals(code)){
				m_iCallback
						.PhoneBindingsYzmResponse("201",SafeParser.getHintMsg(resultStr));
			}else if("202".equals(code)){
				m_iCallback
						.PhoneBindingsYzmResponse("202",SafeParser.getHintMsg(resultStr));
			}else if("203".equals(code)){
				m_iCallback
						.PhoneBindingsYzmResponse("203",SafeParser.getHintMsg(resultStr));
			}else if("204".equals(code)){
				m_iCallback
						.PhoneBindingsYzmResponse("204",SafeParser.getHintMsg(resultStr));
			}else{
				m_iCallback.PhoneBindingsYzmMsg("发送验证码失败！");
			}
		} else {
			m_iCallback.PhoneBindingsYzmMsg("发送验证码失败！");			
		}
	
	}

}
