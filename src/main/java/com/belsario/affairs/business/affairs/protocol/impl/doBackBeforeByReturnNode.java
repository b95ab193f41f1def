/*
 * Returns an affair to a chosen node through the doBackFlowByReturnNode service operation, sending
 * no comment, and reports the server's message to the callback. The constructor encodes the
 * account, affair id, target node, sfsfh and sign, logs the account and id, and starts the
 * asynchronous call. taskexecute parses the result status of the reply and calls the success
 * method only for code "201".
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
 * 描述：退回事务
 *  
 */
public class doBackBeforeByReturnNode extends WebServiceUtil {

	/**
	 * Callback receiving the server message on success or error; it is set once in the constructor
	 * and read in taskexecute.
	 */
	IdoBackBeforeByReturnNode mCallBack;
	
	/** 
	 * 创建一个新的实例 doBackBeforeByReturnNode. 
	 * @param context
	 * @param id
	 * @param nodeId
	 * @param sfsfh
	 * @param callback
	 * @param wsdl
	 * @param nameString
	 */
	public doBackBeforeByReturnNode(Context context, String id,
			String nodeId, String sfsfh,
			IdoBackBeforeByReturnNode callback, String wsdl, String nameString) {
		mCallBack = callback;

		List<DataObject> params = new ArrayList<DataObject>();

		// If an encode call throws, the entries after it are not added, but the request below is
		// still started.
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
					.getInstance().getAccount(),nameString)));
			params.add(new DataObject("id", CodeUtil.encode(id,nameString)));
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
		// A timeout or a null response goes to doBackErr with the text from ErrDeal.getConnErr,
		// without parsing.
		if (timeOut == true || response == null) {
			mCallBack.doBackErr(ErrDeal.getConnErr(response, timeOut));
		} else {
			try {
				
				ResultInfo resultnew = DoBackBeforeParser.getResult(response);
				
				// Only the exact string "201" is success; any other code, including null, reaches
				// doBackErr with the message. The literal-first comparison keeps a null code from
				// throwing.
				if ("201".equals(resultnew.getCode())) {
					mCallBack.doBackSuccess(resultnew.getMessage());
				} else {
					mCallBack.doBackErr(resultnew.getMessage());
				}

			} catch (DocumentException e) {
				// Parse and other errors are passed to ErrDeal with this connection, and no
				// callback method is called from these branches.
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}

}
