package com.belsario.business.oa.login.protocol;

/**
 * 
 * @ClassName: IOaLoginInterface 
 * @Description: 接口回调函数
 *
 */
public interface IOaLoginInterface {
	
	/**
	 * 
	 * @Title: oaLoginSucces 
	 * @Description: 接口成功的回调方法
	 * @param result oa登录自定回调方法
	 */
	public void oaLoginSucces(String result)throws Exception;
	
	/**
	 * 
	 * @Title: oaLoginErr 
	 * @Description: 接口失败的回调方法
	 * @param err oa登录失败回调方法
	 */
	public void oaLoginErr(String  err);
	
}
