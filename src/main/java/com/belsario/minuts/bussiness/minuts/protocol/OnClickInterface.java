/*
 * Reports a tapped note together with its position in the list.
 */
package com.belsario.minuts.bussiness.minuts.protocol;

import com.belsario.minuts.bussiness.minuts.data.MinutsListBean;

public interface OnClickInterface {
	void onClickItem(int position, MinutsListBean bean);
}
