/*
 * Asks the getPhoneBindingsYzm service method to send a verification code for binding the phone
 * number sjhm, and reports success or failure as a boolean to an IPhoneBindingsYzmConn callback.
 * The constructor builds the parameters and starts asyncConnect immediately; taskexecute then
 * turns the reply into that boolean.
 */
package com.belsario.business.mh.more.protocol;

import android.content.Context;

import com.belsario.business.mh.more.parser.SafeParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定手机号发送验证码
 */
public class PhoneBindingsYzmConn extends WebServiceUtil{
	
	/**
	 * Must be non-null, because taskexecute calls it on every path.
	 */
	private IPhoneBindingsYzmConn m_iCallback = null;//对应的回调接口
	
	public PhoneBindingsYzmConn(String sjhm,Context context,//构造方法
			IPhoneBindingsYzmConn iCallback, String ip, String app_token) {
		
		m_iCallback = iCallback;
		String strMethodName = "getPhoneBindingsYzm";
		String strNameSpace = "http://service.mh.com/";
		List<DataObject> paramList = new ArrayList<DataObject>();//创建一个list用来存放传过来的参数
		try {
			// Here apptoken is added after the try block, so it is sent even when an encode
			// throws. If encoding the account fails, both username and sjhm are absent; if only
			// the number fails, only sjhm is absent.
			paramList.add(new DataObject("username", CodeUtil.encode(UserInfoData.getInstance(context).getAccount(),app_token)));
			paramList.add(new DataObject("sjhm", CodeUtil.encode(sjhm,app_token)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		paramList.add(new DataObject("apptoken", app_token));
		
		new StringBuilder().append("userName:").append(UserInfoData.getInstance(context).getAccount()).append("apptoken:").append(app_token).append("sjhm").append(sjhm);
		System.out.println("------------PhoneBindingsYzmConn--------------------");
		asyncConnect(strNameSpace, strMethodName, ip, paramList, context);	//执行父类的连接方法
	}
	@Override
	public void taskexecute(String strInfo, boolean bTimeOut) throws Exception {
		// Only a reply whose <code> is 001 counts as success; any other reply, a timeout or no
		// reply is reported as a failure.
		if(!bTimeOut && strInfo != null){//如果网络连接成功
			System.out.println("------------PhoneBindingsYzmConn--------------------");
			System.out.println(strInfo);
			System.out.println("------------PhoneBindingsYzmConn--------------------");
			m_iCallback.PhoneBindingsYzmResponse("001".equals(SafeParser.getCode(strInfo)));
		}else{
			m_iCallback.PhoneBindingsYzmResponse(false);
		}
	}
}
