package com.belsario.book.protocol;

import com.belsario.book.data.N_Circs;

import java.util.ArrayList;

/**
 * 类名称：N_GetCircsInterface
 * 类描述：获得个人借阅情况接口
 */
public interface N_GetCircsInterface {
	
	/**
	 * 获取个人借阅信息成功
	 */
	void getCircsSucess(ArrayList<N_Circs> CircsList);
	/**
	 * 获取个人借阅信息失败
	 */
	void getCircsErr(String errMsg);
}
