package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairs;

/**
 * 
 * 类描述：获取已办事项信息的方法
 * 
 */
public interface IGetAlreadyAffairInfoInterface {

	/**
	 * 获取已办事项信息时调用的方法
	 * @param alreadyAffairs 已办事项信息
	 * @throws Exception 
	 */
	void getAffairInfoSucces(AlreadyAffairs alreadyAffairs) throws Exception;
	
	/**
	 * 获取已办事项信息失败时调用的方法
	 * @param resultMsg 接口返回的结果提示信息
	 */
	void getAffairInfoErr(String resultMsg);
}
