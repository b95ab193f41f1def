package com.belsario.business.mh.homepage.protocol;

import com.belsario.business.mh.homepage.data.HomeNoticeArray;

/**
 * 首页消息列表响应回调接口
 * @ClassName: IHomeNoticeListInterface 
 */
public interface IHomeNoticeListInterface {		
	/**
	 * 首页消息列表响应异常
	 * @Title: getHomeNoticeListErr 
	 * @param errorMsg 错误信息
	 * @return void 返回类型 
	 */
	public void getHomeNoticeListErr(String errorMsg);
	
	/**
	 * 首页消息列表正常响应
	 * @Title: getHomeNoticeListResponse 
	 * @param data 首页消息列表。
	 * @return void 返回类型 
	 */
	public void getHomeNoticeListResponse(HomeNoticeArray data)throws Exception;
}
