/*
 * Receives book search results as lists of N_Item, or an error message.
 */
package com.belsario.book.protocol;

import com.belsario.book.data.N_Item;

import java.util.ArrayList;

public interface N_BookQueryInterface {
	/**
	 * 得到查找结果成功
	 */
	void getQueryResultSucess(ArrayList<ArrayList<N_Item>> itemList);
	/**
	 * 得到查找结果出现错误
	 */
	void getQueryResultErr(String msg);
}
