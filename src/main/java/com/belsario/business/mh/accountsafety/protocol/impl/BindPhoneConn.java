/*
 * Binds a phone number with a bindPhone web service request started from the constructor. It sends
 * the number and the verification code, both encoded with the app token, plus the token itself.
 * The reply comes back to taskexecute, which reads the code with SafeParser. It then reports to
 * BindPhoneInterface either that code with its hint message or a fixed failure text.
 */
package com.belsario.business.mh.accountsafety.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.accountsafety.protocol.BindPhoneInterface;
import com.belsario.business.mh.more.parser.SafeParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;

import java.util.ArrayList;
import java.util.List;

public class BindPhoneConn extends WebServiceUtil {

	public BindPhoneInterface  m_iCallback;
	
	public BindPhoneConn(String sjhm,String yzm,Context activity,
			BindPhoneInterface iCallback,String webService_ip_port_schoolCode,String app_token){
		
		
		m_iCallback=iCallback;
		List<DataObject> paramList=new ArrayList<DataObject>();
		
		try {
			
			paramList.add(new DataObject("sjhm",CodeUtil.encode(sjhm, app_token)));//  手机号码
			paramList.add(new DataObject("yzm",CodeUtil.encode(yzm, app_token)));//验证码
			
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Added outside the try, so the token is sent even when encoding one of the values above
		// failed.
		paramList.add(new DataObject("apptoken",app_token));
		new StringBuilder().append("userName:").append(UserInfoData.getInstance(activity).getAccount())
				.append("apptoken:").append(app_token);
		System.out.println("------------BindPhoneConn--------------------");
		asyncConnect("http://service.mh.com/",
				"bindPhone", webService_ip_port_schoolCode, paramList,
				activity);	
	}
	@Override
	public void taskexecute(String resultStr, boolean isTimeOut)
			throws Exception {
		
		if (!isTimeOut && resultStr != null) {
			// The flag is the reply's <code>; any other code is reported as a failure.
			String code = SafeParser.getCode(resultStr);
			// Each branch passes on the same code it matched. E.g. a reply with code 203 gives
			// PhoneBindResponse("203", hint), so the caller tells outcomes apart by that string.
			if("201".equals(code)){
				m_iCallback
						.PhoneBindResponse("201",SafeParser.getHintMsg(resultStr));
			}else if("202".equals(code)){
				m_iCallback
						.PhoneBindResponse("202",SafeParser.getHintMsg(resultStr));
			}else if("203".equals(code)){
				m_iCallback
						.PhoneBindResponse("203",SafeParser.getHintMsg(resultStr));
			}else if("204".equals(code)){
				m_iCallback
						.PhoneBindResponse("204",SafeParser.getHintMsg(resultStr));
			}else if("205".equals(code)){
				m_iCallback
						.PhoneBindResponse("205",SafeParser.getHintMsg(resultStr));
			}else{
				m_iCallback.PhoneBindMsg("手机绑定失败！");
			}
		} else {
			m_iCallback.PhoneBindMsg("手机绑定失败！");
		}
	
	}

}
