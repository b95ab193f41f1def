/*
 * Receives arrived reservations as N_PergArrival objects, or an error message.
 */
package com.belsario.book.protocol;

import com.belsario.book.data.N_PergArrival;

import java.util.ArrayList;

public interface N_GetPregArrivalsInterface {
	/**
	 * 获取预约到书信息成功
	 */
	void getPregArrivalsSucess(ArrayList<N_PergArrival> dataList);
	/**
	 * 获取预约到书信息出现错误
	 */
	void getPregArrivalsErr(String errMsg);
}
