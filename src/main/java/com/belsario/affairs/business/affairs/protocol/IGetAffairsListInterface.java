package com.belsario.affairs.business.affairs.protocol;

import com.belsario.affairs.business.affairs.data.AffairsArray;

/**
 * Callback for the getTodoTaskList call, which fetches one page of affairs.
 */
public interface IGetAffairsListInterface {
	public void getAffairsListErr(String errmsg);
	
	/**
	 * Receives whatever the list parser builds; the reply is not checked first.
	 */
	public void getAffairsListSucces(AffairsArray affairsarray) throws Exception;
}
