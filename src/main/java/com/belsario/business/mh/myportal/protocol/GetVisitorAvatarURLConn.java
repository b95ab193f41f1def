/*
 * Asks the server for a user's avatar URL. The account is encoded with the app token and sent
 * together with the token itself. A non-empty reply is trimmed and passed on as the URL. Timeouts
 * and null or empty replies go to getAvatarErr with a message built by ErrDeal.
 */
package com.belsario.business.mh.myportal.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.belsario.business.mh.myportal.protocol.impl.GetVisitorAvatarInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

/** 获取用户头像地址；回复即头像 URL */
public class GetVisitorAvatarURLConn extends WebServiceUtil {

	private GetVisitorAvatarInterface mCallback;

	public GetVisitorAvatarURLConn(Context context, String account,
			GetVisitorAvatarInterface callback, String url, String app_token) {
		mCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		// If encoding throws, neither parameter is added, and the request is sent without them.
		try {
			paramList.add(new DataObject("userName", CodeUtil.encode(account, app_token)));
			paramList.add(new DataObject("apptoken", app_token));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.login.newmobile.com/", "getVisitorAvatarURL", url, paramList, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (!bTimeOut && !TextUtils.isEmpty(response)) {
			// The raw reply is the URL itself; trimming removes surrounding whitespace or line
			// breaks.
			mCallback.getAvatarSucess(response.trim());
		} else {
			mCallback.getAvatarErr(ErrDeal.getConnErr(response, bTimeOut));
		}
	}
}
