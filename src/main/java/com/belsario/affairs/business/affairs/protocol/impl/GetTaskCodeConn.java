/*
 * Sends getTaskCode for one affair id on construction and returns the parsed tasks to an
 * IGetTaskCodeInterface. The account, id and sign are encoded with the apptoken. taskexecute
 * reports a timeout or null answer through getTaskCodeErr; otherwise TaskCodeParser turns the XML
 * into TaskCode entries.
 */
package com.belsario.affairs.business.affairs.protocol.impl;

import android.content.Context;

import com.belsario.affairs.business.affairs.parser.TaskCodeParser;
import com.belsario.affairs.business.affairs.protocol.IGetTaskCodeInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.CodeUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * Fetches the tasks offered on an affair before it is submitted (getTaskCode).
 */
public class GetTaskCodeConn extends WebServiceUtil {
	private IGetTaskCodeInterface m_iCallback;

	public GetTaskCodeConn(Context context, String id, IGetTaskCodeInterface callback, String url, String apptoken) {
		// Set before asyncConnect so taskexecute always finds it.
		m_iCallback = callback;
		List<DataObject> params = new ArrayList<DataObject>();
		try {
			params.add(new DataObject("yhm", CodeUtil.encode(UserInfoData.getInstance().getAccount(), apptoken)));
			params.add(new DataObject("id", CodeUtil.encode(id, apptoken)));
			params.add(new DataObject("sign", CodeUtil.encode(UserInfoData.getInstance().getSign(), apptoken)));
			params.add(new DataObject("apptoken", apptoken));
		} catch (Exception e) {
			e.printStackTrace();
		}
		asyncConnect("http://service.oa.com/", "getTaskCode", url, params, context);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (bTimeOut || response == null) {
			m_iCallback.getTaskCodeErr(ErrDeal.getConnErr(response, bTimeOut));
		} else {
			try {
				// An answer that parses but holds no task elements still reaches
				// getTaskCodeSuccess, as an empty list; a parse failure goes to
				// ErrDeal.getDocumentErr instead of a callback method.
				m_iCallback.getTaskCodeSuccess(TaskCodeParser.getTaskCodeList(response));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			}
		}
	}
}
