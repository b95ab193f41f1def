package com.belsario.book.protocol;

import com.belsario.book.data.N_Item;

import java.util.ArrayList;

/**
 *
 * 类名称：N_ResultInterface
 * 类描述：获取个人信息结果的回调接口
 */
public interface N_ResultInterface {
	
	/**
	 * 获取个人信息成功
	 */
	void getResultSucess(ArrayList<N_Item> itemList);
	/**
	 * 获取个人信息失败
	 */
	void getResultErr(String errMsg);
}
