package com.belsario.alreadyaffairs.business.alreadyaffairs.protocol;

/**
 * 
 * 类描述：提交已办事项信息的方法
 * 
 */
public interface ISubmitAlreadyAffairInterface {
	/**
	 * 已办信息提交成功时调用的方法
	 * @throws Exception
	 */
	void submitAffairSucces() throws Exception;
	
	/**
	 * 已办信息提交失败时调用的方法
	 * @param resultMsg 接口返回提示信息
	 */
	void submitAffairErr(String resultMsg);
}
