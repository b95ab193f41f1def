/*
 * Callback that delivers the loaded notes as a list of MinutsListBean entries, or an error
 * message.
 */
package com.belsario.minuts.bussiness.minuts.protocol;

import com.belsario.minuts.bussiness.minuts.data.MinutsListBean;

import java.util.ArrayList;

public interface MinutsListInterface {
	void minutsListsucess(ArrayList<MinutsListBean> dataList);

	void minutsListErr(String msg);
}
