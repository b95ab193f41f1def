/*
 * Callbacks of GetLdcyyjbListConn: the parsed AffairLdcyyjbList on success, or an error message.
 */
package com.belsario.affairs.business.affairs.protocol;

import com.belsario.affairs.business.affairs.data.AffairLdcyyjbList;

public interface IGetLdcyyjbListInterface {
	public void getLdcyyjbListErr(String errmsg);
	
	public void getLdcyyjbListResponse(AffairLdcyyjbList ldcyyjbList) throws Exception;
}
