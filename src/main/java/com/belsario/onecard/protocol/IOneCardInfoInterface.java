package com.belsario.onecard.protocol;

import com.belsario.onecard.data.OneCardInfo;

import java.util.List;

/**
 * 一卡通消费记录回调接口
 */
public interface IOneCardInfoInterface {
	/**
	 * 消费记录返回
	 */
	void infoResponse(List<OneCardInfo> details);
	/**
	 * 消费记录请求出错
	 */
	void infoErr(String msgPrompt);
}
