package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairLdcyyjbList;

/**
 * 
 * 类描述：获取领导处阅意见簿列表的方法
 * 
 */
public interface IGetAlreadyLdcyyjbListInterface {

	/**
	 * 获取领导处阅意见簿列表成功时调用的方法
	 * @param ldcyyjbListResponse 领导处阅意见簿列表
	 * @throws Exception 
	 */
	void getLdcyyjbListResponse(AlreadyAffairLdcyyjbList ldcyyjbListResponse) throws Exception;
	
	/**
	 * 获取领导处阅意见簿列表失败时调用的方法
	 * @param resultMsg 接口返回的提示信息
	 */
	void getLdcyyjbListErr(String resultMsg);
}
