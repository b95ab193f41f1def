package com.belsario.business.jw.login.protocol;

import com.belsario.core.data.UserInfoData;

/**
 * 类功能描述：教务登录的回调接口
 */
public interface IJwLoginInterface {

	/**
	 * 教务登录成功
	 * 
	 * @param infoData
	 *            教务登录用户信息
	 * @throws Exception
	 *             抛出异常
	 */
	public void jwLoginSucces(UserInfoData infoData) throws Exception;

	/**
	 * 教务登录请求出错
	 * 
	 * @param txt
	 *            教务登录出错提示信息
	 */
	public void jwLoginErr(String txt);

}
