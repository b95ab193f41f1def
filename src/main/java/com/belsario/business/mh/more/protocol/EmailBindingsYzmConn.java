/*
 * Requests an email verification code from the remote getEmailBindingsYzm service method and
 * reports the outcome to an IEmailBindingsYzmConn callback. The constructor does all the sending:
 * it stores the callback, builds the parameters from the current account, the given email and
 * app_token, and calls the inherited asyncConnect at once. taskexecute later receives the reply
 * text and a timeout flag and picks a callback method from the reply's code.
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
 * 获取认证邮箱验证码
 */
public class EmailBindingsYzmConn extends WebServiceUtil{
	/**
	 * Set once by the constructor and called without a null check, so the caller must pass a
	 * non-null callback.
	 */
	private IEmailBindingsYzmConn m_iCallback = null;//对应的回调接口
	public EmailBindingsYzmConn(String email, Context context,//构造方法
			IEmailBindingsYzmConn iCallback, String ip, String app_token) {
		
		m_iCallback = iCallback;
		String strMethodName = "getEmailBindingsYzm";
		String strNameSpace = "http://service.mh.com/";
		List<DataObject> paramList = new ArrayList<DataObject>();//创建一个list用来存放传过来的参数
		try {
			// The account and the email are both encoded with app_token. If an encode throws, the
			// catch keeps only the entries already added, so apptoken, which is added last inside
			// the try, is then missing from the request too.
			paramList.add(new DataObject("username", CodeUtil.encode(UserInfoData.getInstance(context).getAccount(), app_token)));
			paramList.add(new DataObject("email", CodeUtil.encode(email, app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		new StringBuilder().append("userName:").append(UserInfoData.getInstance(context).getAccount()).append("apptoken:").append(app_token).append("email").append(email);
		System.out.println("------------EmailBindingsYzmConn--------------------");
		asyncConnect(strNameSpace, strMethodName, ip, paramList, context);	//执行父类的连接方法	
	}
	@Override
	public void taskexecute(String strInfo, boolean bTimeOut) throws Exception {//执行完后的操作
		// A timeout, a null reply or a code not listed below goes to EmailBindingsYzmMsg instead
		// of EmailBindingsYzmResponse, so callers must handle both callbacks.
		if(!bTimeOut && strInfo != null){
			// The flag is the reply's <code>.
			String code = SafeParser.getCode(strInfo);
			// Codes 201 to 207 are passed on as the same string together with SafeParser's hint
			// text; for example, a reply with code 204 yields EmailBindingsYzmResponse("204",
			// hint).
			if ("201".equals(code)) {
				m_iCallback.EmailBindingsYzmResponse("201",SafeParser.getHintMsg(strInfo));
			}else if ("202".equals(code)) {
				m_iCallback.EmailBindingsYzmResponse("202",SafeParser.getHintMsg(strInfo));
			}else if ("203".equals(code)) {
				m_iCallback.EmailBindingsYzmResponse("203",SafeParser.getHintMsg(strInfo));
			}else if ("204".equals(code)) {
				m_iCallback.EmailBindingsYzmResponse("204",SafeParser.getHintMsg(strInfo));
			}else if ("205".equals(code)) {
				m_iCallback.EmailBindingsYzmResponse("205",SafeParser.getHintMsg(strInfo));
			}else if ("206".equals(code)) {
				m_iCallback.EmailBindingsYzmResponse("206",SafeParser.getHintMsg(strInfo));
			}else if ("207".equals(code)) {
				m_iCallback.EmailBindingsYzmResponse("207",SafeParser.getHintMsg(strInfo));
			}else {
				m_iCallback.EmailBindingsYzmMsg("邮箱发送失败！");
			}
		}else {
			m_iCallback.EmailBindingsYzmMsg("邮箱发送失败！");//当连接异常时执行
		}
		
	}
}
