/*
 * Asks the getPhoneCancelBindingsYzm service method to send a verification code for unbinding the
 * phone number sjhm, and hands the outcome to an IPhoneCancelBindingsYzmConn callback. The
 * constructor stores the callback, builds the parameters and starts asyncConnect straight away.
 * taskexecute forwards any of nine known reply codes, with SafeParser's hint text, through
 * PhoneCancelBindingsYzmResponse.
 */
package com.belsario.business.mh.more.protocol;

import android.content.Context;

import com.belsario.business.mh.more.parser.SafeParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 解绑手机号发送验证码
 */
public class PhoneCancelBindingsYzmConn extends WebServiceUtil{

	/**
	 * Public and not final. taskexecute reads it when the reply is handled, so whatever value it
	 * holds at that moment receives the result.
	 */
	public IPhoneCancelBindingsYzmConn m_iCallback = null;//对应的回调接口
	
	public PhoneCancelBindingsYzmConn(String sjhm,Context context, //构造方法
			IPhoneCancelBindingsYzmConn iCallback, String ip, String app_token) {
		
		m_iCallback = iCallback;
		String strMethodName = "getPhoneCancelBindingsYzm";
		String strNameSpace = "http://service.mh.com/";
		List<DataObject> paramList = new ArrayList<DataObject>();//创建一个list用来存放传过来的参数
		try {
			// No username is sent here, only the encoded number and apptoken. If the encode
			// throws, the request carries apptoken alone.
			paramList.add(new DataObject("sjhm", CodeUtil.encode(sjhm,app_token)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramList.add(new DataObject("apptoken", app_token));
		
		new StringBuilder().append("sjhm:").append(sjhm).append("apptoken:").append(app_token);
		System.out.println("------------PhoneCancelBindingsYzmConn--------------------");
		asyncConnect(strNameSpace, strMethodName, ip, paramList, context);	//执行父类的连接方法

	}
	@Override
	public void taskexecute(String strInfo, boolean bTimeOut) throws Exception {
		
		// A timeout, a null reply or a code not listed below reaches PhoneCancelBindingsYzmMsg;
		// every other outcome goes through PhoneCancelBindingsYzmResponse.
		if(!bTimeOut && strInfo != null){//如果网络连接成功
			
			// The flag is the reply's <code>.
			String code = SafeParser.getCode(strInfo);
			// The accepted codes are 001, 002, 101 to 104 and 201 to 203, each forwarded as the
			// same string. A code such as 105 or 204 falls through to the failure message.
			if("001".equals(code)){
				
				m_iCallback.PhoneCancelBindingsYzmResponse("001",SafeParser.getHintMsg(strInfo));
				
			}else if ("002".equals(code)) {
				
				m_iCallback.PhoneCancelBindingsYzmResponse("002",SafeParser.getHintMsg(strInfo));
				
			}else if ("101".equals(code)) {
				
				m_iCallback.PhoneCancelBindingsYzmResponse("101",SafeParser.getHintMsg(strInfo));
				
			}else if ("102".equals(code)) {
				
				m_iCallback.PhoneCancelBindingsYzmResponse("102",SafeParser.getHintMsg(strInfo));
				
			}else if ("103".equals(code)) {
				
				m_iCallback.PhoneCancelBindingsYzmResponse("103",SafeParser.getHintMsg(strInfo));
				
			}else if ("104".equals(code)) {
				
				m_iCallback.PhoneCancelBindingsYzmResponse("104",SafeParser.getHintMsg(strInfo));
				
			}else if ("201".equals(code)) {
				
				m_iCallback.PhoneCancelBindingsYzmResponse("201",SafeParser.getHintMsg(strInfo));
				
			}else if ("202".equals(code)) {
				
				m_iCallback.PhoneCancelBindingsYzmResponse("202",SafeParser.getHintMsg(strInfo));
				
			}else if ("203".equals(code)) {
				
				m_iCallback.PhoneCancelBindingsYzmResponse("203",SafeParser.getHintMsg(strInfo));
				
			}else {
				m_iCallback.PhoneCancelBindingsYzmMsg("发送验证码失败！");
			}
		}else {//连接失败
			m_iCallback.PhoneCancelBindingsYzmMsg("发送验证码失败！");
		}
	}
}
