/*
 * Starts an asynchronous postVote call on construction. It sends the user name, item jmid and tag,
 * each encoded with the app token, plus the token itself. taskexecute counts a reply that is
 * "success" after trimming as recorded. A null reply or a timeout is reported through ErrDeal, and
 * any other reply is passed to the error callback unchanged.
 */
package com.belsario.vote.business.vote.protocol;

import android.content.Context;

import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;
import com.belsario.vote.business.vote.protocol.impl.PostVoteStateInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交投票：the item jmid with the vote state tag; the reply "success" means recorded.
 */
public class PostVoteStateConn extends WebServiceUtil {

	private PostVoteStateInterface mCallback;

	public PostVoteStateConn(Context context, String userName, String jmid, String tag,
			PostVoteStateInterface callback, String endpoint, String apptoken) {
		mCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		// An encoding failure is only printed; the request still goes out with whatever parameters
		// were added before it.
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(userName, apptoken)));
			paramList.add(new DataObject("jmid", CodeUtil.encode(jmid, apptoken)));
			paramList.add(new DataObject("tag", CodeUtil.encode(tag, apptoken)));
			paramList.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", "postVote", endpoint, paramList, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (response == null || bTimeOut) {
			mCallback.postVoteStateErr(ErrDeal.getConnErr(response, bTimeOut));
		} else if ("success".equals(response.trim())) {
			mCallback.postVoteStateSucess();
		} else {
			mCallback.postVoteStateErr(response);
		}
	}
}
