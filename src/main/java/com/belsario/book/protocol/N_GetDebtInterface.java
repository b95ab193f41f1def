package com.belsario.book.protocol;

import com.belsario.book.data.N_Item;

import java.util.ArrayList;

/**
 *
 * 类名称：N_GetDebtInterface
 * 类描述：获取个人欠费数据成功或失败后的回调接口
 */
public interface N_GetDebtInterface {
	
	/**
	 * 获取个人欠费信息成功
	 */
	void GetDebtSucess(ArrayList<ArrayList<N_Item>> itemList);
	/**
	 * 获取个人欠费信息失败
	 */
	void GetDebtErr(String errMsg);
}
