package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsFlow;

import java.util.List;

/**
 * 
 * 类描述：获取已办事项流程信息的方法
 * 
 */
public interface IGetAlreadyAffairFlowListInterface {

	/**
	 * 获取已办事项流程信息时调用的方法
	 * @param flowList 已办事项的流程信息集合
	 * @throws Exception 
	 */
	void getAffairFlowListSucces(List<AlreadyAffairsFlow> flowList) throws Exception;
	
	/**
	 * 获取已办信息流程请求数据失败解析数据时调用的方法
	 * @param resultMsg	接口返回的结果提示信息
	 */
	void getAffairFlowListErr(String resultMsg);
}
