/*
 * Builds a web-service request that submits a workflow item to its next step and reports the
 * outcome to a callback. Either constructor stores the callback, packs the current user's account
 * and sign with the caller's values into a named parameter list, logs the main values and starts
 * an asynchronous call. The reply is handled in taskexecute, which turns a timeout, a missing body
 * or a parsed result into the callback's success or error method.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.impl;

import android.content.Context;

import com.belsario.core.utils.ResultInfoParser;
import com.belsario.alreadyaffairs.business.alreadyaffairs.protocol.ISubmitAlreadyAffairInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.ResultInfo;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 提交事宜流程连接
 */
public class SubmitAlreadyAffairConn extends WebServiceUtil{

	/**
	 * Receives the outcome in taskexecute; it is assigned before the request is started so the
	 * reply handling has a target.
	 */
	private ISubmitAlreadyAffairInterface m_iCallback; //接口实体的引用
	
	public SubmitAlreadyAffairConn(Context context,String id,String nextid,String nextuser,
			String comment, final ISubmitAlreadyAffairInterface iCallback,
			String URL, String apptoken) {

		// 传入接口对象的实体
		m_iCallback = iCallback;
		// 创建一个实体并且将上面的值与接口中的字段进传输
		List<DataObject> properties = new ArrayList<DataObject>();
		
		// Every value except apptoken is encoded with apptoken as the key. If any encode call
		// throws, the exception is only printed and the request is still sent with just the
		// entries added before the failure.
		try {
			properties.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(),apptoken)));// 账号
			properties.add(new DataObject("id", CodeUtil.encode(id,apptoken)));
			properties.add(new DataObject("nextid", CodeUtil.encode(nextid,apptoken)));
			properties.add(new DataObject("nextuser", CodeUtil.encode(nextuser,apptoken)));
			properties.add(new DataObject("comment", CodeUtil.encode(comment,apptoken)));
			properties.add(new DataObject("sign",CodeUtil.encode( UserInfoData.getInstance().getSign(),apptoken)));
			properties.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.print("SubmitAffairConn", "id = " + id);
		Logger.print("SubmitAffairConn", "nextid = " + nextid);
		Logger.print("SubmitAffairConn", "nextuser = " + nextuser);
		Logger.print("SubmitAffairConn", "comment = " + comment);
		asyncConnect("http://service.oa.com/", "doSubmitFlow", URL ,
				properties,context);
	}

	/**
	 * Variant for the doSubmitFlowNew operation: values go out unencoded, no apptoken or context
	 * is passed, and four extra fields (tablename, ftzd, ftfs, zid) are added.
	 */
	public SubmitAlreadyAffairConn(String id, String nextid, String nextuser, String comment, String tableName, String ftzd, String ftfs, String zid, final ISubmitAlreadyAffairInterface iCallback,
			String URL) {

		// 传入接口对象的实体
		m_iCallback = iCallback;
		// 创建一个实体并且将上面的值与接口中的字段进传输
		List<DataObject> properties = new ArrayList<DataObject>();
		properties.add(new DataObject("yhm", UserInfoData.getInstance().getAccount()));// 账号
		properties.add(new DataObject("id", id));
		properties.add(new DataObject("nextid", nextid));
		properties.add(new DataObject("nextuser", nextuser));
		properties.add(new DataObject("comment", comment));
		properties.add(new DataObject("tablename", tableName));
		properties.add(new DataObject("ftzd", ftzd));
		properties.add(new DataObject("ftfs", ftfs));
		properties.add(new DataObject("zid", zid));
		properties.add(new DataObject("sign", UserInfoData.getInstance().getSign()));
		Logger.print("SubmitAffairConn", "id = " + id);
		Logger.print("SubmitAffairConn", "nextid = " + nextid);
		Logger.print("SubmitAffairConn", "nextuser = " + nextuser);
		Logger.print("SubmitAffairConn", "comment = " + comment);
		asyncConnect("http://service.oa.com/", "doSubmitFlowNew", URL ,
				properties);
	}
	
	@Override
	public void taskexecute(String str, boolean isTimeOut) throws Exception {

		Logger.print("SubmitAffairConn response",str);
		// A timeout or a null body is reported as a connection error without trying to parse
		// anything.
		if (isTimeOut || str == null) {
			m_iCallback.submitAffairErr(ErrDeal.getConnErr(str, isTimeOut));

		} else {
			try {
				// Only a parsed result reaches the callback here; parse failures and other
				// exceptions go to ErrDeal with this connection instead, and this method calls no
				// callback method in those two branches.
				ResultInfo ri = ResultInfoParser.getResult(str);
				if (ri.bSucces()) {
					m_iCallback.submitAffairSucces();
				} else {
					m_iCallback.submitAffairErr(ri.getMessage());
				}
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}

}
