/*
 * Starts an asynchronous getVoteList call as soon as it is constructed. It sends the user name and
 * vote id, each encoded with the app token, plus the token itself. When the reply arrives,
 * taskexecute parses it and passes the result to the callback. A null reply, a timeout or a parse
 * failure goes to the callback's error method instead.
 */
package com.belsario.vote.business.vote.protocol;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.vote.business.vote.parser.GetVoteDataListParser;
import com.belsario.vote.business.vote.protocol.impl.GetVoteDataListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取投票列表：the items of vote id and the theme, as XML.
 */
public class GetVoteDataListConn extends WebServiceUtil {

	private GetVoteDataListInterface mCallback;

	public GetVoteDataListConn(Context context, String userName, String id, GetVoteDataListInterface callback,
			String endpoint, String apptoken) {
		mCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		// If encoding fails, the exception is only printed and the call still goes out with the
		// parameters added up to that point.
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(userName, apptoken)));
			paramList.add(new DataObject("id", CodeUtil.encode(id, apptoken)));
			paramList.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", "getVoteList", endpoint, paramList, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.getVoteDataErr(ErrDeal.getConnErr(response, bTimeOut));
			return;
		}
		try {
			mCallback.getVoteDataSucess(GetVoteDataListParser.getVoteDataListResult(response));
		} catch (DocumentException e) {
			// A reply that is not valid XML is logged, then reported to the callback like a
			// connection error.
			ErrDeal.getDocumentErr(e, this);
			mCallback.getVoteDataErr(ErrDeal.getConnErr(response, false));
		}
	}
}
