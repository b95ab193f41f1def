/*
 * Submits an affair to its next step through an asynchronous web-service call and reports the
 * outcome to an ImhSubmitAffairInterface callback. Each constructor builds a parameter list and
 * starts the call at once, so creating the object is what sends the request. The list holds the
 * account, affair and next-step ids, the next user, the comment and the sign, each encoded with
 * the app token. The reply arrives in taskexecute, which parses it and calls the success or error
 * method of the callback stored at construction.
 */
package com.belsario.business.mh.affair.protocol.impl;

import android.content.Context;

import com.belsario.core.utils.ResultInfoParser;
import com.belsario.business.mh.affair.protocol.ImhSubmitAffairInterface;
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

public class mhSubmitAffairConn extends WebServiceUtil {
	
	/**
	 * Assigned before the request is started and used only in taskexecute to report the outcome.
	 */
	private ImhSubmitAffairInterface m_iCallback;
	
	@Deprecated
	public mhSubmitAffairConn(Context context, String id, String nextid, String nextuser, String comment,
			ImhSubmitAffairInterface callback, String endpoint, String app_token) {
		
		m_iCallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		try {
			
			// Every value except the token itself is passed through CodeUtil.encode keyed by
			// app_token.
			params.add(new DataObject("yhm",CodeUtil.encode(UserInfoData.getInstance().getAccount(), app_token)));
			params.add(new DataObject("id",CodeUtil.encode(id, app_token)));
			params.add(new DataObject("nextid",CodeUtil.encode(nextid, app_token))); 
			params.add(new DataObject("nextuser",CodeUtil.encode(nextuser, app_token)));
			params.add(new DataObject("comment",CodeUtil.encode(comment, app_token)));
			params.add(new DataObject("sign",CodeUtil.encode(UserInfoData.getInstance().getSign(), app_token)));
			// The token is added unencoded, after the values it was used to encode.
			params.add(new DataObject("apptoken",app_token));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.print("SubmitAffairConn", "id = " + id);
		Logger.print("SubmitAffairConn", "nextid = " + nextid);
		Logger.print("SubmitAffairConn", "nextuser = " + nextuser);
		Logger.print("SubmitAffairConn", "comment = " + comment);
		
		// Starts the doSubmitFlow request at the given endpoint; its reply comes back through
		// taskexecute.
		asyncConnect("http://service.oa.com/", "doSubmitFlow", endpoint, params, context);

	}
	
	/**
	 * Same as the deprecated form plus the encoded tablename, ftzd, ftfs and zid fields, and it
	 * calls doSubmitFlowNew instead of doSubmitFlow.
	 */
	public mhSubmitAffairConn(Context context, String id, String nextid, String nextuser, String comment,String tableName,String ftzd,String ftfs,String zid,
			ImhSubmitAffairInterface callback, String endpoint, String app_token) {
		
		m_iCallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		try {
			
			params.add(new DataObject("yhm",CodeUtil.encode(UserInfoData.getInstance().getAccount(), app_token)));
			params.add(new DataObject("id",CodeUtil.encode(id, app_token)));
			params.add(new DataObject("nextid",CodeUtil.encode(nextid, app_token))); 
			params.add(new DataObject("nextuser",CodeUtil.encode(nextuser, app_token)));
			params.add(new DataObject("comment",CodeUtil.encode(comment, app_token)));
			params.add(new DataObject("tablename",CodeUtil.encode(tableName, app_token)));
			params.add(new DataObject("ftzd",CodeUtil.encode(ftzd, app_token)));
			params.add(new DataObject("ftfs",CodeUtil.encode(ftfs, app_token)));
			params.add(new DataObject("zid",CodeUtil.encode(zid, app_token)));
			params.add(new DataObject("sign",CodeUtil.encode(UserInfoData.getInstance().getSign(), app_token)));
			params.add(new DataObject("apptoken",app_token));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.print("SubmitAffairConn", "id = " + id);
		Logger.print("SubmitAffairConn", "nextid = " + nextid);
		Logger.print("SubmitAffairConn", "nextuser = " + nextuser);
		Logger.print("SubmitAffairConn", "comment = " + comment);
		
		asyncConnect("http://service.oa.com/", "doSubmitFlowNew", endpoint, params, context);

	}

	@Override
	public void taskexecute(String data, boolean isTimeout) throws Exception {
		Logger.print("SubmitAffairConn response", data);
		if (!isTimeout && data != null) {
			try {
				ResultInfo resultInfo = ResultInfoParser.getResult(data);
				if (resultInfo.bSucces()) {
					m_iCallback.mhsubmitAffairSucces();
				} else {
					m_iCallback.mhsubmitAffairErr(resultInfo.getMessage());
				}
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}else {
			m_iCallback.mhsubmitAffairErr(ErrDeal.getConnErr(data, isTimeout));
		}
	}

}
