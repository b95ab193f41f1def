package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol;

/**
 * 
 * 类描述：已办事项收回前操作的方法
 * 
 */
public interface IGetAlreadyDoBackBeforeInterface {
	/**
	 * 已办事项收回前操作成功的回调方法
	 *
	 * @throws Exception
	 */
	void getDoBackBeforeSucces() throws Exception;
	
	/**
	 * 已办事项收回前操作失败的回调方法
	 *
	 */
	void getDoBackBeforeErr(String resultMsg);
}
