/*
 * Starts an asynchronous getVoteRankList call on construction. It sends the user name and vote id,
 * each encoded with the app token, plus the token itself. taskexecute turns the XML reply into a
 * list of Vote items for the callback. A null reply or a timeout is reported through ErrDeal's
 * connection error text.
 */
package com.belsario.vote.business.vote.protocol;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.vote.business.vote.parser.GetVoteRankListParser;
import com.belsario.vote.business.vote.protocol.impl.GetVoteRankListInterface;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取投票排行：title and vote count of each item of vote id, as XML.
 */
public class GetVoteRankListConn extends WebServiceUtil {

	private GetVoteRankListInterface mCallback;

	public GetVoteRankListConn(Context context, String userName, String id, GetVoteRankListInterface callback,
			String endpoint, String apptoken) {
		mCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		// An encoding failure is only printed; the request is still sent with whichever parameters
		// were added before it.
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(userName, apptoken)));
			paramList.add(new DataObject("id", CodeUtil.encode(id, apptoken)));
			paramList.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", "getVoteRankList", endpoint, paramList, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.getVoteRankListErr(ErrDeal.getConnErr(response, bTimeOut));
			return;
		}
		try {
			mCallback.getVoteRankListSucess(GetVoteRankListParser.getVoteDataListResult(response));
		} catch (DocumentException e) {
			ErrDeal.getDocumentErr(e, this);
			mCallback.getVoteRankListErr(ErrDeal.getConnErr(response, false));
		}
	}
}
