package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol;

/**
 * 
 * 类描述：获取已办事项收回信息的方法
 * 
 */
public interface IGetAlreadyDoBackFlowInterface {

	/**
	 * 已办信息收回成功时调用的方法
	 *
	 * @throws Exception
	 */
	void getDoBackFlowSucces() throws Exception;
	
	/**
	 * 已办信息收回失败时调用的方法
	 *
	 */
	void getDoBackFlowErr(String resultMsg);
}
