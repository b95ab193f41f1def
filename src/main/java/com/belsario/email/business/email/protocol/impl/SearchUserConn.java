/*
 * Searches departments and people by name on the web service and delivers the parsed matches to an
 * ISearchUserInterface callback. The constructor encodes the search text along with the account,
 * sign and app token, then starts the asynchronous request. taskexecute sends connection failures
 * and XML parse errors to searchUserErr and sends the parsed result to searchUserResponse.
 */
package com.belsario.email.business.email.protocol.impl;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.email.business.email.parser.SearchUserParser;
import com.belsario.email.business.email.protocol.ISearchUserInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 按姓名搜索部门和人员
 */
public class SearchUserConn extends WebServiceUtil {

	private ISearchUserInterface mICallback;

	public SearchUserConn(Context context, String strName, ISearchUserInterface iCallback, String strNameSpace, String appToken) {
		mICallback = iCallback;
		List<DataObject> ltHttpPostValues = new ArrayList<DataObject>();
		try {
			ltHttpPostValues.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), appToken)));
			// strName is not checked here, so an empty or null name is passed to CodeUtil.encode
			// as given.
			ltHttpPostValues.add(new DataObject("name", CodeUtil.encode(strName, appToken)));
			ltHttpPostValues.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), appToken)));
			ltHttpPostValues.add(new DataObject("apptoken", appToken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.oa.com/", "getDepAndUserInfoForSearch", strNameSpace, ltHttpPostValues, context);
	}

	@Override
	public void taskexecute(String strResult, boolean bTimeOut) throws Exception {
		if (bTimeOut || strResult == null) {
			// A timeout or null reply goes straight to the error callback with the connection
			// message and is never parsed.
			mICallback.searchUserErr(ErrDeal.getConnErr(strResult, bTimeOut));
			return;
		}
		try {
			// The parser's result is passed on as is; no matches is not treated as an error.
			mICallback.searchUserResponse(SearchUserParser.getSearchUser(strResult));
		} catch (DocumentException e) {
			ErrDeal.getDocumentErr(e, this);
			// Parse failures are logged through ErrDeal first, then reported with an empty
			// message.
			mICallback.searchUserErr("");
		}
	}
}
