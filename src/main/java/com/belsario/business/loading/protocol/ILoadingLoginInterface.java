package com.belsario.business.loading.protocol;

import com.belsario.business.loading.data.Loadingdata;

/**
 * LoadingDataConn 的回调接口
 */
public interface ILoadingLoginInterface {

	/**
	 * 方法名称: LoadingDataErr
	 * 方法功能: 错误回调接口
	 * 输入参数: String 
	 * 返回类型: void
	 */
	void LoadingDataErr(String msg);

	/**
	 * 方法名称: LoadingDataSucess
	 * 方法功能: 成功回调接口
	 * 输入参数: Loadingdata 
	 * 返回类型: void
	 */
	void LoadingDataSucess(Loadingdata loadingData);
}
