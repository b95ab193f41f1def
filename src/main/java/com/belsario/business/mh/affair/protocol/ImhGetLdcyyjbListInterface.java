/*
 * Callback pair for mhGetLdcyyjbListConn: an error text, or the parsed mhAffairLdcyyjbList handed
 * over without a result-code check.
 */
package com.belsario.business.mh.affair.protocol;

import com.belsario.business.mh.affair.data.mhAffairLdcyyjbList;

public interface ImhGetLdcyyjbListInterface {
	public void getmhLdcyyjbListErr(String errmsg);
	
	public void getmhLdcyyjbListResponse(mhAffairLdcyyjbList mhgetldcyyjbList) throws Exception;
}
