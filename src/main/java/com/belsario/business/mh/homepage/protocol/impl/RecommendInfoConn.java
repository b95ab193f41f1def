/*
 * Fetches one recommended site's detail by id and passes the parsed RecommendData to the callback.
 * The constructor sends the id to getRecommendInfo at once, with no cache. taskexecute sends
 * timeouts and null replies to getRecommendInfoErr, while parse failures and callback exceptions
 * go to ErrDeal.
 */
package com.belsario.business.mh.homepage.protocol.impl;

import com.belsario.business.mh.homepage.data.RecommendData;
import com.belsario.business.mh.homepage.parser.RecommendInfoParser;
import com.belsario.business.mh.homepage.protocol.IRecommendInfoInterface;
import com.belsario.core.data.DataObject;
import com.belsario.core.net.WebServiceUtil;
import com.belsario.core.utils.ErrDeal;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;

/**
 * 获取名站推介详情
 * @ClassName: RecommendInfoConn 
 * @Description: 获取名站推介详情
 */
public class RecommendInfoConn extends WebServiceUtil {

	/** 回调接口  */
	private IRecommendInfoInterface mCallback;

	public RecommendInfoConn(String id, IRecommendInfoInterface iCallback, String endpoint){
		mCallback = iCallback;

		List<DataObject> paramList = new ArrayList<DataObject>();

		// The id is the only parameter and is sent as given.
		paramList.add(new DataObject("id", id));

		asyncConnect("http://service.recommend.backMh.com/",
				"getRecommendInfo", endpoint, paramList);
	}

	@Override
	public void taskexecute(String response, boolean bTimeOut) {
		if (bTimeOut || response == null) {
			mCallback.getRecommendInfoErr(ErrDeal.getConnErr(response,bTimeOut));
		} 
		else {
			try {
				// The raw reply is parsed as a single object, with no text rewrite as in the list
				// request.
				RecommendData data = RecommendInfoParser.getRecommendInfo(response);
				mCallback.getRecommendInfoResponse(data);
			} catch (DocumentException e) {
				ErrDeal.getDocumentErr(e, this);
			} catch (Exception e) {
				ErrDeal.getActivityErr(e, this);
			}
		}
	}
}
