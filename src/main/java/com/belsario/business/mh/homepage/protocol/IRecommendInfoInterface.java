package com.belsario.business.mh.homepage.protocol;

import com.belsario.business.mh.homepage.data.RecommendData;

/**
 * Callback pair for a 名站导航 detail request. RecommendInfoConn calls the error method on a timeout
 * or a null response; otherwise it calls the response method with the parsed entry.
 */
public interface IRecommendInfoInterface {

	/**
	 * 获取名站导航详情异常
	 * @Title: getRecommendInfoErr
	 * @param errorMsg 错误信息
	 * @return void 返回类型 
	 */
	public void getRecommendInfoErr(String errorMsg);
	
	/**
	 * 获取名站导航详情
	 * @Title: getRecommendInfoResponse
	 * @param data 名站详情
	 * @return void 返回类型 
	 */
	public void getRecommendInfoResponse(RecommendData data) throws Exception;
}
