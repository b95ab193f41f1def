package com.belsario.business.mh.homepage.protocol;

import com.belsario.business.mh.homepage.data.News;

/**
 * 获取新闻资讯详情
 * @ClassName: INewsInfoInterface 
 * @Description: 获取新闻资讯回调接口（详情）
 */
public interface INewsInfoInterface {
	
	/**
	 * 获取信息异常
	 * @Title: newsInfoErr 
	 * @param errorMsg 错误信息
	 * @return void 返回类型 
	 */
	public void newsInfoErr(String errorMsg);

	/**
	 * 获取信息
	 * @Title: newsInfoResponse 
	 * @param data 实体
	 * @return void 返回类型 
	 */
	public void newsInfoResponse(News data) throws Exception;

}
