/*
 * Callback for one page of bills: a non-empty list, an error message, or noMoreBill when the page
 * is empty.
 */
package com.belsario.onecard.protocol;

import com.belsario.onecard.data.BillBean;

import java.util.ArrayList;

/**
 * 获取账单列表的回调接口
 */
public interface N_BillListInterface {
	void getBillListSucess(ArrayList<BillBean> data);

	void getBillListErr(String errmsg);

	/**
	 * 这一页没有数据了
	 */
	void noMoreBill();
}
