/*
 * Sends the encoded email and the app token in a cancelEmailYzm web service request from the
 * constructor. taskexecute turns the reply into an AuthCodeInterface callback. Replies with codes
 * 201 to 208 are passed on with SafeParser's hint message. Any other code, a timeout or a null
 * reply gives PhoneBindingsYzmMsg a fixed failure text.
 */
package com.belsario.business.mh.accountsafety.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.accountsafety.protocol.AuthCodeInterface;
import com.belsario.business.mh.more.parser.SafeParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;

import java.util.ArrayList;
import java.util.List;

public class EmailUnBindingsYzmConn extends WebServiceUtil {

private AuthCodeInterface m_iCallback;
	
	public EmailUnBindingsYzmConn(String email,Context activity,
			AuthCodeInterface iCallback,String webService_ip_port_schoolCode,String app_token){
		
		m_iCallback=iCallback;
		List<DataObject> paramList=new ArrayList<DataObject>();
		
		try {
			
			// If encoding throws, no email entry is added, but the request still goes out with the
			// token alone.
			paramList.add(new DataObject("email",CodeUtil.encode(email, app_token)));//  邮箱
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramList.add(new DataObject("apptoken",app_token));
		asyncConnect("http://service.mh.com/",
				"cancelEmailYzm", webService_ip_port_schoolCode,
				paramList, activity);	
	    }
	@Override
	public void taskexecute(String resultStr, boolean isTimeOut)
			throws Exception {
		if (!isTimeOut && resultStr != null) {
			
			// The flag is the reply's <code>; any other code is reported as a failure.
			String code = SafeParser.getCode(resultStr);
			// The matched code goes out unchanged with the hint; e.g. a reply with code 206 gives
			// PhoneBindingsYzmResponse("206", hint).
			if("201".equals(code)){
				m_iCallback.PhoneBindingsYzmResponse("201", SafeParser.getHintMsg(resultStr));
			}else if("202".equals(code)){
				m_iCallback
				.PhoneBindingsYzmResponse("202",SafeParser.getHintMsg(resultStr));
			}else if("203".equals(code)){
				m_iCallback
				.PhoneBindingsYzmResponse("203",SafeParser.getHintMsg(resultStr));
			}else if("204".equals(code)){
				m_iCallback
				.PhoneBindingsYzmResponse("204",SafeParser.getHintMsg(resultStr));
			}else if("205".equals(code)){
				m_iCallback
				.PhoneBindingsYzmResponse("205",SafeParser.getHintMsg(resultStr));
			}else if("206".equals(code)){
				m_iCallback
				.PhoneBindingsYzmResponse("206",SafeParser.getHintMsg(resultStr));
			}else if("207".equals(code)){
				m_iCallback
				.PhoneBindingsYzmResponse("207",SafeParser.getHintMsg(resultStr));
			}else if("208".equals(code)){
				m_iCallback
				.PhoneBindingsYzmResponse("208",SafeParser.getHintMsg(resultStr));
			}else{
				m_iCallback.PhoneBindingsYzmMsg("发送验证码失败！");
			}
		} else {
			m_iCallback.PhoneBindingsYzmMsg("发送验证码失败！");		
		  }

	    }

}
