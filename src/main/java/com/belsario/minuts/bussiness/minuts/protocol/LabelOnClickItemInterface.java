/*
 * Reports a tapped label together with its position in the list.
 */
package com.belsario.minuts.bussiness.minuts.protocol;

import com.belsario.minuts.bussiness.minuts.data.LabelBean;

public interface LabelOnClickItemInterface {
	void labelOnClick(int position, LabelBean bean);
}
