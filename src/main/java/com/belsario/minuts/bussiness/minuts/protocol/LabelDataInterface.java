/*
 * Callback that delivers the loaded list of LabelBean labels, or an error message.
 */
package com.belsario.minuts.bussiness.minuts.protocol;

import com.belsario.minuts.bussiness.minuts.data.LabelBean;

import java.util.ArrayList;

public interface LabelDataInterface {
	void sucess(ArrayList<LabelBean> dataList);

	void err(String msg);
}
