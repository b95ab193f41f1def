package com.belsario.business.loading.protocol;

import com.belsario.business.loading.data.CheckVersion;

/**
 * CheckVersionConn 的回调接口
 */
public interface ICheckVersionInterface {

	/**
	 * 方法名称: checkVersionErr
	 * 方法功能: 检测更新接口的错误回调接口
	 * 输入参数: String 
	 * 返回类型: void
	 */
	void checkVersionErr(String msg);

	/**
	 * 方法名称: checkVersionResponse
	 * 方法功能: 检测更新接口的回调接口
	 * 输入参数: CheckVersion 
	 * 返回类型: void
	 */
	void checkVersionResponse(CheckVersion checkVersion);
}
