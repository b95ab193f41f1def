/*
 * Callback pair for mhGetAffairInfoConn: an error text, or the single mhAffairs parsed from the
 * reply.
 */
package com.belsario.business.mh.affair.protocol;

import com.belsario.business.mh.affair.data.mhAffairs;

public interface ImhGetAffairInfoInterface {
	public void getmhAffairInfoErr(String errmsg);
	
	public void getmhAffairInfoSucces(mhAffairs mhaffair) throws Exception;
}
