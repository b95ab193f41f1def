/*
 * Sends an affair back to a chosen node with a comment through the doBackFlowByReturnNode service
 * operation and reports the server's message to the callback. The constructor encodes the account,
 * affair id, comment, target node, sfsfh and sign, logs the account and id, and starts the
 * asynchronous call. taskexecute then parses only the result status of the reply and picks the
 * success or error method of the callback.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.parser.DoBackBeforeParser;
import com.belsario.affairs.business.affairs.protocol.IdoBackBeforeByReturnNode;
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
 * 描述：创建网络退回事务
 *  
 */
public class GetdoBackByReturnNode extends WebServiceUtil {

	/**回调**/
	IdoBackBeforeByReturnNode mCallBack;
	
	/**
	 * 退回事务
	 * @param context
	 * @param id
	 * @param nodeId
	 * @param sfsfh
	 * @param content
	 * @param callBack
	 * @param wsdl
	 * @param nameString
	 */
	public GetdoBackByReturnNode(Context context, String id,
			String nodeId, String sfsfh , String content, IdoBackBeforeByReturnNode callBack, String wsdl, String nameString) {
		mCallBack = callBack;

		List<DataObject> params = new ArrayList<DataObject>();

		// If an encode call throws, the entries after it are missing, but the request below is
		// still started.
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
					.getInstance().getAccount(),nameString)));
			// The service field names differ from the argument names: content goes out as
			// "comment", nodeId as "returnNode" and sfsfh as "returnSfsfh".
			params.add(new DataObject("id", CodeUtil.encode(id,nameString)));
			params.add(new DataObject("comment", CodeUtil.encode(content,nameString)));
			params.add(new DataObject("returnNode", CodeUtil.encode(nodeId,nameString)));
			params.add(new DataObject("returnSfsfh", CodeUtil.encode(sfsfh,nameString)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData
					.getInstance().getSign(),nameString)));
			params.add(new DataObject("apptoken",nameString));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.print("SubmitAffairConn", "yhm = "
				+ UserInfoData.getInstance().getAccount());
		Logger.print("SubmitAffairConn", "id = " + id);

		asyncConnect("http://service.oa.com/",
				"doBackFlowByReturnNode", wsdl,
				params, context);
	}

	/* (non-Javadoc)
	 * @see com.belsario.core.net.WebServiceUtil#taskexecute(java.lang.String, boolean)
	 */
	@Override
	public void taskexecute(String response, boolean timeOut) throws Exception {
		if (timeOut == true || response == null) {
			mCallBack.doBackErr(ErrDeal.getConnErr(response, timeOut));
		} else {
			try {
				ResultInfo resultnew = DoBackBeforeParser.getResult(response);
				// Only the exact code "201" counts as success; "200", "201 " or a null code all
				// take the error path, each with the parsed message. Comparing from the literal
				// side keeps a null code from throwing.
				if ("201".equals(resultnew.getCode())) {
					mCallBack.doBackSuccess(resultnew.getMessage());
				} else {
					mCallBack.doBackErr(resultnew.getMessage());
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
