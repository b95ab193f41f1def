package com.belsario.onecard.protocol;

import com.belsario.onecard.data.OneCardBalance;

/**
 * 一卡通余额回调接口
 */
public interface IOneCardBalanceInterface {
	/**
	 * 余额信息返回
	 */
	void oneCardBalanceResponse(OneCardBalance oneCardBalance);
	/**
	 * 余额请求出错
	 */
	void oneCardBalanceErr(String msgPrompt);
}
