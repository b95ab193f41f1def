package com.belsario.business.newoa.login.protocol;

/**
 * 类名称：IOaLoginInterface</br>
 * 内容摘要：oa平台登录接口</br>
 */
public interface IOaLoginInterface {

	/**
	 * oa平台登录成功回调
	 * 
	 * @param result
	 * @throws Exception
	 */
	public void oaLoginSucces(String result) throws Exception;

	/**
	 * 登录失败回调
	 */
	public void oaLoginErr(String result);

}
