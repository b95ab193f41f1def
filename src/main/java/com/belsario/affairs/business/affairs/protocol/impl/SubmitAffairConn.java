/*
 * Submits an affair to its next flow step and tells the callback whether the server accepted it.
 * Both constructors follow the same steps: encode the account, affair id, next step id, next user,
 * comment and sign, log the main values, then start the asynchronous call. The first calls
 * doSubmitFlow. The second also sends table name, ftzd, ftfs and zid and calls doSubmitFlowNew.
 * Both leave the reply to the single taskexecute, which needs only the callback field they set.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.parser.SubmitAffairParser;
import com.belsario.affairs.business.affairs.protocol.ISubmitAffairInterface;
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
 * 
 * 描述：事务提交
 * 
 */
public class SubmitAffairConn extends WebServiceUtil {
/**回调**/
	private ISubmitAffairInterface m_iCallback;

	/**
	 * 构造函数
	 * @param context
	 * @param id
	 * @param nextid
	 * @param nextuser
	 * @param comment
	 * @param callback
	 * @param wsdl
	 * @param nameString
	 */
	public SubmitAffairConn(Context context, String id, String nextid,
			String nextuser, String comment, ISubmitAffairInterface callback, String wsdl, String nameString) {
		// The callback is stored before the parameters are built, so it is set even when encoding
		// fails.
		m_iCallback = callback;

		List<DataObject> params = new ArrayList<DataObject>();

		// If an encode call throws, later entries are skipped, but doSubmitFlow is still called
		// with the partial list.
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
					.getInstance().getAccount(),nameString)));
			params.add(new DataObject("id", CodeUtil.encode(id,nameString)));
			params.add(new DataObject("nextid", CodeUtil.encode(nextid,nameString)));
			params.add(new DataObject("nextuser", CodeUtil.encode(nextuser,nameString)));
			params.add(new DataObject("comment", CodeUtil.encode(comment,nameString)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData
					.getInstance().getSign(),nameString)));
			params.add(new DataObject("apptoken",nameString));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The id, next step, next user and comment are logged in their unencoded form.
		Logger.print("SubmitAffairConn", "id = " + id);
		Logger.print("SubmitAffairConn", "nextid = " + nextid);
		Logger.print("SubmitAffairConn", "nextuser = " + nextuser);
		Logger.print("SubmitAffairConn", "comment = " + comment);

		asyncConnect("http://service.oa.com/", "doSubmitFlow",
				wsdl, params, context);

	}

	/**
	 * 
	 * 创建一个新的实例 SubmitAffairConn.
	 * 
	 * @param context
	 * @param id
	 * @param nextid
	 * @param nextuser
	 * @param comment
	 * @param tableName
	 * @param ftzd
	 * @param ftfs
	 * @param zid
	 * @param callback
	 * @param wsdl
	 * @param nameString
	 */
	public SubmitAffairConn(Context context, String id, String nextid,
			String nextuser, String comment,String tableName, String ftzd, String ftfs, String zid, ISubmitAffairInterface callback, String wsdl, String nameString) {
		m_iCallback = callback;

		List<DataObject> params = new ArrayList<DataObject>();

		// As in the other constructor, an encode failure cuts the list short without stopping the
		// call below.
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
					.getInstance().getAccount(),nameString)));
			params.add(new DataObject("id", CodeUtil.encode(id,nameString)));
			params.add(new DataObject("nextid", CodeUtil.encode(nextid,nameString)));
			params.add(new DataObject("nextuser", CodeUtil.encode(nextuser,nameString)));
			params.add(new DataObject("comment", CodeUtil.encode(comment,nameString)));
			// The four extra values sit between comment and sign in the list; tableName is sent
			// under the lower-case name "tablename".
			params.add(new DataObject("tablename", CodeUtil.encode(tableName,nameString)));
			params.add(new DataObject("ftzd", CodeUtil.encode(ftzd,nameString)));
			params.add(new DataObject("ftfs", CodeUtil.encode(ftfs,nameString)));
			params.add(new DataObject("zid", CodeUtil.encode(zid,nameString)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData
					.getInstance().getSign(),nameString)));
			params.add(new DataObject("apptoken",nameString));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.print("SubmitAffairConn", "id = " + id);
		Logger.print("SubmitAffairConn", "nextid = " + nextid);
		Logger.print("SubmitAffairConn", "nextuser = " + nextuser);
		Logger.print("SubmitAffairConn", "comment = " + comment);

		asyncConnect("http://service.oa.com/", "doSubmitFlowNew",
				wsdl, params, context);

	}

	/* 
	 * 处理提交结果
	 * @see com.belsario.core.net.WebServiceUtil#taskexecute(java.lang.String, boolean)
	 */
	@Override
	public void taskexecute(String response, boolean timeOut) throws Exception {
		Logger.print("SubmitAffairConn response", response);

		// A timeout or a null response skips parsing and reports the error text from
		// ErrDeal.getConnErr.
		if (timeOut == true || response == null) {
			m_iCallback.submitAffairErr(ErrDeal.getConnErr(response, timeOut));
		} else {
			try {
				ResultInfo resultnew = SubmitAffairParser.getResult(response);
				// bSucces() alone decides the outcome. Success carries no data to the callback,
				// and failure passes on the server message.
				if (resultnew.bSucces() == true) {
					m_iCallback.submitAffairSucces();
				} else {
					m_iCallback.submitAffairErr(resultnew.getMessage());
				}

			} catch (DocumentException e) {
				// Parse and other errors go to ErrDeal with this connection, and no callback
				// method is called from these branches.
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}

		}
	}

}
