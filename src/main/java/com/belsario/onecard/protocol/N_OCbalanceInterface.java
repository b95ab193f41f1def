/*
 * Callback for the card balance request: an N_BalanceInfo result or an error message.
 */
package com.belsario.onecard.protocol;

import com.belsario.onecard.data.N_BalanceInfo;

/**
 * 获取一卡通余额的回调接口
 */
public interface N_OCbalanceInterface {
	void getOCbalanceSucess(N_BalanceInfo binfo);

	void getOCbalanceErr(String msg);
}
