/*
 * Calls the doBackBeforeByReturnNode service operation for one affair id and reports either a list
 * of NewBackInfo entries or an error message to the callback. The constructor encodes the account,
 * affair id and sign, logs the account and id, and starts the asynchronous call. taskexecute reads
 * the reply twice: first as a result status, then, only if that status is not a failure, as the
 * entry list.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.data.NewBackInfo;
import com.belsario.affairs.business.affairs.parser.NewBackAffariParser;
import com.belsario.affairs.business.affairs.protocol.IGetdoBackBeforeByReturnNode;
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
 * 描述：创建网络获取退回事务节点
 *  
 */
public class GetdoBackBeforeByReturnNode extends WebServiceUtil {
	
	/**回调**/
	private IGetdoBackBeforeByReturnNode mCallBack;
	
	/**
	 * 创建构造函数
	 * @param context
	 * @param affairId
	 * @param callBack
	 * @param wsdl
	 * @param nameString
	 */
	public GetdoBackBeforeByReturnNode(Context context,String affairId,
			IGetdoBackBeforeByReturnNode callBack, String wsdl, String nameString) {
		mCallBack = callBack;
		List<DataObject> params = new ArrayList<DataObject>();
		// If an encode call throws, the entries after it are skipped, but the call below still
		// goes out with the parameters gathered so far.
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
					.getInstance().getAccount(),nameString)));
			params.add(new DataObject("id", CodeUtil.encode(affairId,nameString)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData
					.getInstance().getSign(),nameString)));
			params.add(new DataObject("apptoken",nameString));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.print("SubmitAffairConn", "yhm = "
				+ UserInfoData.getInstance().getAccount());
		Logger.print("SubmitAffairConn", "id = " + affairId);

		asyncConnect("http://service.oa.com/", "doBackBeforeByReturnNode",
				wsdl, params, context);
		
	}

	/* (non-Javadoc)
	 * @see com.belsario.core.net.WebServiceUtil#taskexecute(java.lang.String, boolean)
	 */
	@Override
	public void taskexecute(String result, boolean timeOut) throws Exception {
		Logger.print("GetDoBackBeforeConn response", result);

		// A timeout or a null reply goes straight to the error callback without any parsing.
		if (timeOut == true || result == null) {
			mCallBack.getdoBackBeforeByReturnNodeE(ErrDeal.getConnErr(result, timeOut));
		} else {
			try {
				//解析第一个接口的返回数据
				ResultInfo resultInfo = NewBackAffariParser.getResult(result);
				// Any code ending in "1" counts as a failure. For example, "101" sends the server
				// message to the error callback, while "100" leads to parsing the node list. A
				// null code throws here and lands in the generic catch.
				if (resultInfo.getCode().endsWith("1")) {
					mCallBack.getdoBackBeforeByReturnNodeE(resultInfo.getMessage());
				} else {
					List<NewBackInfo> doBackflowList = NewBackAffariParser.getNewBackInfo(result);
					mCallBack.getdoBackBeforeByReturnNodeS(doBackflowList);
				}
			} catch (DocumentException e) {
				// Parse and other errors are handed to ErrDeal together with this connection; no
				// callback method is called from these branches.
				ErrDeal.getDocumentErr(e, this);
			}  catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}

}
