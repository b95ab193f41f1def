/*
 * Builds a cancelBindEmail web-service request from an email address and a code, both encoded with
 * the app token, and starts it as soon as the object is constructed. taskexecute turns the reply
 * into one of two callback calls: CancelBindEmailInfoResponse with the reply code and hint for
 * codes 201 through 207, or CancelBindEmailInfoMsg with a fixed failure text for anything else.
 */
package com.belsario.business.mh.accountsafety.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.more.parser.SafeParser;
import com.belsario.business.mh.more.protocol.ICancelBindEmailConn;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;

import java.util.ArrayList;
import java.util.List;

public class UnBindEmailConn extends WebServiceUtil {
	public ICancelBindEmailConn m_iCallback;
	
	public UnBindEmailConn(String email, String radomnumber,Context context,
			ICancelBindEmailConn iCallback,String endpoint, String app_token) {
		// Assigned first, so the callback is set before the request below is started.
		m_iCallback = iCallback;
		List<DataObject> propertys=new ArrayList<DataObject>();
		// If encode throws, the exception is only printed and the rest of this block is skipped,
		// yet the request still goes out. If the email fails, neither value is sent; if only the
		// code fails, the email is still sent.
		try {
			propertys.add(new DataObject("email", CodeUtil.encode(email,app_token)));//name要跟后台提供的参数名一致
			propertys.add(new DataObject("radomnumber", CodeUtil.encode(radomnumber,app_token)));//name要跟后台提供的参数名一致
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent unencoded and added outside the try, so it is present even when encoding failed.
		propertys.add(new DataObject("apptoken",app_token));
		asyncConnect("http://service.mh.com/", "cancelBindEmail", endpoint, propertys, context);  //命名空间、访问的方法名、域地址
	}
	
	@Override
	public void taskexecute(String result, boolean csucc) throws Exception {
		// A true csucc or a null result skips parsing and sends only the fixed failure text.
		if(csucc || result == null) {
			m_iCallback.CancelBindEmailInfoMsg("邮箱解绑失败！");
		}
		else {
			// The flag is the reply's <code>; any other code is reported as a failure.
			String code = SafeParser.getCode(result);
			// Each code from 201 to 207 is passed on unchanged, e.g. a reply code of 203 calls
			// CancelBindEmailInfoResponse("203", hint).
			if("201".equals(code)){
				m_iCallback.CancelBindEmailInfoResponse("201", SafeParser.getHintMsg(result));
			}
			else if("202".equals(code)){
				m_iCallback.CancelBindEmailInfoResponse("202", SafeParser.getHintMsg(result));
			}
			else if("203".equals(code)){
				m_iCallback.CancelBindEmailInfoResponse("203", SafeParser.getHintMsg(result));
			}
			else if("204".equals(code)){
				m_iCallback.CancelBindEmailInfoResponse("204", SafeParser.getHintMsg(result));
			}
			else if("205".equals(code)){
				m_iCallback.CancelBindEmailInfoResponse("205", SafeParser.getHintMsg(result));
			}
			else if("206".equals(code)){
				m_iCallback.CancelBindEmailInfoResponse("206", SafeParser.getHintMsg(result));
			}
			else if("207".equals(code)){
				m_iCallback.CancelBindEmailInfoResponse("207", SafeParser.getHintMsg(result));
			}
			else {
				m_iCallback.CancelBindEmailInfoMsg("邮箱解绑失败！");
			}
		}
	}

}
