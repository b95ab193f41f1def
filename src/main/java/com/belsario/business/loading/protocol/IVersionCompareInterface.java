package com.belsario.business.loading.protocol;

import com.belsario.business.loading.data.VersionCompare;

/**
 * VersionCompareConn 的回调接口
 */
public interface IVersionCompareInterface {
	/**
	 * 
	 * 方法名称: versionCompareErr
	 * 方法功能:版本校验返回错误信息
	 * 输入参数: @param msg
	 * 返回类型: void
	 */
	void versionCompareErr(String msg);
	/**
	 * 
	 * 方法名称: versionCompareResponse
	 * 方法功能:版本校验返回数据信息
	 * 输入参数: @param versionCompare
	 * 返回类型: void
	 */
	void versionCompareResponse(VersionCompare versionCompare);
}
