package com.belsario.affairs.business.affairs.protocol;

import com.belsario.affairs.business.affairs.data.Affairs;

/**
 * Callback for the getTableInfo call; a parse failure reaches the error method as "数据解析出错".
 */
public interface IGetAffairInfoInterface {
	public void getAffairInfoErr(String errmsg);
	
	/**
	 * Called for any reply without a "<code>" element.
	 */
	public void getAffairInfoSucces(Affairs affair) throws Exception;
}
