/*
 * Requests the list of affair types (getLclxList) for the current user as soon as it is
 * constructed. The account and sign are encoded with the apptoken; no other filter is sent. A
 * timeout or null answer goes to getLclxListErr; otherwise LclxListParser's Pickers list goes to
 * getLclxListSuccess.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.parser.LclxListParser;
import com.belsario.affairs.business.affairs.protocol.IgetLclxListInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * Fetches the affair types (getLclxList) for the type filter of the affairs center.
 */
public class GetLclxListConn extends WebServiceUtil {
	private IgetLclxListInterface m_iCallback;

	public GetLclxListConn(Context context, IgetLclxListInterface callback, String url, String apptoken) {
		// The callback is stored before asyncConnect so it is in place whenever taskexecute runs.
		m_iCallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), apptoken)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), apptoken)));
			params.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.oa.com/", "getLclxList", url, params, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (bTimeOut || response == null) {
			m_iCallback.getLclxListErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			try {
				// Only a DocumentException is handed to ErrDeal here; any other exception from the
				// parser or the callback leaves taskexecute, which declares throws Exception.
				m_iCallback.getLclxListSuccess(LclxListParser.getLclxList(response));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			}
		}
	}
}
