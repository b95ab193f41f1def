/*
 * Fetches the first recommended items for the home page carousel and hands the parsed list, or an
 * error text, to the callback. The constructor stores the callback, builds the parameters and
 * starts the asynchronous call; the reply later arrives in taskexecute.
 */
package com.belsario.business.mh.newhomepage.protocol;

import android.content.Context;

import com.belsario.business.mh.newhomepage.parser.ADinfoParser;
import com.belsario.business.mh.newhomepage.protocol.impl.getADdataInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import org.dom4j.DocumentException;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播广告（门户推荐），取前maxCount条
 */
public class HomePageADdataConn extends WebServiceUtil {

	/**
	 * Set before asyncConnect runs, so it is already in place whenever taskexecute handles the
	 * reply.
	 */
	private getADdataInterface m_iCallback;

	public HomePageADdataConn(Context ctx, String maxCount, getADdataInterface callback, String endpoint) {
		m_iCallback = callback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		// start is fixed at 1, so the list always begins at the first item; size caps the count,
		// e.g. "5" asks for items one to five.
		paramList.add(new DataObject("start", "1"));
		paramList.add(new DataObject("size", maxCount));
		asyncConnect("http://service.login.newmobile.com/", "getMhRecommendPage", endpoint, paramList);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		// A timeout or a null reply goes to getADdataErr with a message built from both values; a
		// parse failure goes to ErrDeal.getDocumentErr instead of the callback.
		if (!bTimeOut && response != null) {
			try {
				m_iCallback.getADdataSucess(ADinfoParser.getADinfoList(response));
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			}
		} else {
			m_iCallback.getADdataErr(ErrDeal.getConnErr(response, bTimeOut));
		}
	}
}
