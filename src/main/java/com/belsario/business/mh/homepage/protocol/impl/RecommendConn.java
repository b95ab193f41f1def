/*
 * Requests a page of recommended sites and delivers the parsed list. The constructor sends start
 * and size to getMhRecommendPage. taskexecute rewrites the reply text before parsing and sends
 * failures either to the error callback or to ErrDeal.
 */
package com.belsario.business.mh.homepage.protocol.impl;

import com.belsario.business.mh.homepage.data.RecommendData;
import com.belsario.business.mh.homepage.parser.RecommendParser;
import com.belsario.business.mh.homepage.protocol.IRecommendInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 名站推介连接
 * @ClassName: RecommendConn 
 * @Description: 名站推介连接
 */
public class RecommendConn extends WebServiceUtil {


	/** 回调  */
	private IRecommendInterface m_iCallback;

	/**
	 * 名站推介列表
	 * @param start 分页起始记录
	 * @param size 分页每页笔数
	 * @param iCallback 回调接口
	 * @param endpoint
	 */
	public RecommendConn(int start, int size, IRecommendInterface iCallback, String endpoint) {
		m_iCallback = iCallback;
		List<DataObject> paramList = new ArrayList<DataObject>();
		paramList.add(new DataObject("start", start + ""));
		paramList.add(new DataObject("size", size + ""));
		asyncConnect("http://service.recommend.backMh.com/", "getMhRecommendPage",
				endpoint, paramList);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		if (bTimeOut || response == null) {
			m_iCallback.recommendErr(ErrDeal.getConnErr(response,bTimeOut));
		} else {
			try {
				// Every occurrence of "MhRecommend" in the raw reply, whether in tags or text,
				// becomes "MHRECOMMEND", so the parser only sees the uppercase form. For example,
				// "<MhRecommend>" becomes "<MHRECOMMEND>".
				String s = response.replaceAll("MhRecommend", "MHRECOMMEND");
				List<RecommendData> data = RecommendParser.getMhRecommendList(s);
				// Exceptions from the callback are caught below and go to ErrDeal.getActivityErr,
				// not recommendErr.
				m_iCallback.recommendResponse(data);
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
}
