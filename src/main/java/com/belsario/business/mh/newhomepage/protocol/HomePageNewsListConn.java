/*
 * Requests one page of a news column's list and reports the parsed items, with a total page count,
 * or an error text to the callback. The constructor sends the column id, page and page size;
 * taskexecute handles the reply when it arrives.
 */
package com.belsario.business.mh.newhomepage.protocol;

import com.belsario.business.mh.newhomepage.parser.HomepageNewsListParser;
import com.belsario.business.mh.newhomepage.protocol.impl.getHomePageNewsInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import org.dom4j.DocumentException;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页栏目新闻分页列表
 */
public class HomePageNewsListConn extends WebServiceUtil {

	private getHomePageNewsInterface m_iCallback;

	/**
	 * @param tabId 栏目id
	 * @param page 页码
	 * @param size 每页笔数
	 */
	public HomePageNewsListConn(String tabId, String page, getHomePageNewsInterface callback, String size, String endpoint) {
		m_iCallback = callback;
		List<DataObject> record = new ArrayList<DataObject>();
		record.add(new DataObject("id", tabId));
		// The page number is sent unchanged under the parameter name start, and size is the number
		// of items per page.
		record.add(new DataObject("start", page));
		record.add(new DataObject("size", size));
		asyncConnect("http://service.login.newmobile.com/", "getNewsList", endpoint, record);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) throws Exception {
		if (!bTimeOut && response != null) {
			try {
				// Java evaluates arguments from left to right, so getNewsList has parsed this
				// reply before getSize is called for the page total.
				m_iCallback.getHomePageNewsListSucess(HomepageNewsListParser.getNewsList(response),
						HomepageNewsListParser.getSize());
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			}
		} else {
			// Only timeouts and null replies end here; a parse error goes through
			// ErrDeal.getDocumentErr and never reaches this callback.
			m_iCallback.getHomePageNewsErr(ErrDeal.getConnErr(response, bTimeOut));
		}
	}
}
