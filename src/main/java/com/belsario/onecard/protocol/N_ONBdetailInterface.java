/*
 * Callback for the paged card detail request: a result map or an error message.
 */
package com.belsario.onecard.protocol;

import java.util.Map;

/**
 * 获取一卡通明细的回调接口
 */
public interface N_ONBdetailInterface {
	/**
	 * @param result 键为 detailList、pageindex、pagesize、pagecount
	 */
	void getOCBdetailSucess(Map<String, Object> result);

	void getOCBdetailErr(String msg);
}
