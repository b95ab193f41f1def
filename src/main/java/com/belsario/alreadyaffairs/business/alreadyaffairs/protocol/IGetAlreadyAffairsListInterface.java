package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsArray;

/**
 * 
 * 类描述：获取已办事项列表的方法
 * 
 */
public interface IGetAlreadyAffairsListInterface {

	/**
	 * 获取已办事项列表时调用的方法
	 * @param alreadyAffairsArray 已办事项列表集合
	 * @throws Exception 
	 */
	void getAlreadyAffairsListSucces(AlreadyAffairsArray alreadyAffairsArray) throws Exception;
	
	/**
	 * 获取已办事项列表失败时调用的方法
	 * @param resultMsg 接口返回的结果提示信息
	 */
	void getAlreadyAffairsListErr(String resultMsg);
}
