/*
 * Requests one page of affairs for the current user from the web service and hands the parsed list
 * to the callback. The constructor encodes the account, paging, type filter, search text and sign
 * into parameters. It then picks the service operation by affairtype and starts the asynchronous
 * call. taskexecute handles the reply and reads the stored type to choose the parser and callback
 * method.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.business.mh.affair.parser.mhAffairsListParser;
import com.belsario.affairs.business.affairs.protocol.IGetTaskListInterface;
import com.belsario.alreadyaffairs.business.alreadyaffairs.parser.AlreadyAffairsListParser;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述：获取事务
 * 
 */
public class GetTaskListConn extends WebServiceUtil {
	/**回调**/
	private IGetTaskListInterface mCallback;
	/**事务类型**/
	int type;
	/**
	 * 调用接口方法
	 * @param context
	 * @param start
	 * @param size
	 * @param affairtype
	 * 0 待办
	 * 1 已办
	 * 2 已阅
	 * @param searchtext  查找字段
	 * @param lxid  类型过滤条件
	 * @param callback
	 * @param wsdl
	 * @param nameString
	 */
	public GetTaskListConn(Context context, int start, int size,
			int affairtype, String searchtext, String lxid, IGetTaskListInterface callback, String wsdl, String nameString) {
		
		// Null search text and type filter become empty strings before encoding; the other string
		// inputs get no such check.
		if (searchtext == null) {
			searchtext = "";
		}
		if (lxid == null) {
			lxid = "";
		}
		mCallback = callback;
		type = affairtype;

		List<DataObject> params = new ArrayList<DataObject>();

		// If an encode call throws, the entries after it are not added, yet the request below is
		// still started with the shorter list. nameString is used as the encoding argument and is
		// also sent as apptoken as it is.
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData
					.getInstance().getAccount(),nameString)));
			params
					.add(new DataObject("start", CodeUtil
							.encode(start + "",nameString)));
			params.add(new DataObject("size", CodeUtil.encode(size + "",nameString)));
			params.add(new DataObject("lxid", CodeUtil.encode(lxid,nameString)));
			params.add(new DataObject("condition", CodeUtil
					.encode(searchtext,nameString)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData
					.getInstance().getSign(),nameString)));
			params.add(new DataObject("apptoken",nameString));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only 0, 1 and 2 select an operation; any other affairtype starts no request.
		if (affairtype == 0) {
			asyncConnect("http://service.oa.com/", "getTodoTaskListByConditionAndLx", wsdl,
					params, context);
		} else if (affairtype == 1) {
			asyncConnect("http://service.oa.com/", "getDoneTaskListByConditionAndLx", wsdl,
					params, context);
		} else if (affairtype == 2) {
			asyncConnect("http://service.oa.com/", "getSoluteTaskListByConditionAndLx", wsdl,
					params, context);
		}

	}

	@Override
	public void taskexecute(String result, boolean timeOut) throws Exception {
		Logger.print("GetTaskListConn", "response = " + result);
		if (timeOut == true || result == null) {
			mCallback.GetTaskListErr(ErrDeal.getConnErr(result, timeOut));
		} else {
			// Type 0 replies go through mhAffairsListParser to GetTodoTaskListSuccess. Types 1 and
			// 2 both go through AlreadyAffairsListParser to GetDoneTaskListSuccess. Parser
			// exceptions are not caught here and leave through the throws clause.
			if(type==0){
				mCallback.GetTodoTaskListSuccess(mhAffairsListParser.getAffairsList(result));
			}else{
				mCallback.GetDoneTaskListSuccess(AlreadyAffairsListParser.getAffairsList(result));
			}
		}
	}

}
