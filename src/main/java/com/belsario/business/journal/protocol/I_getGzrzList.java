package com.belsario.business.journal.protocol;

import com.belsario.business.journal.data.GzrzData;

import java.util.ArrayList;

/**
 * Exactly one of these callbacks runs on a reply that is neither null nor timed out.
 */
public interface I_getGzrzList {

	/**
	 * 获取接口成功 的回调
	 * 
	 * @param mlist
	 */
	public void GetGzrzListSuc(ArrayList<GzrzData> mlist);

	/**
	 * 获取接口失败的回调
	 * 
	 * @param str
	 */
	public void GetGzrzListErr(String str);
}
