/*
 * Callback pair for mhGetAffairsListConn: an error text, or the mhAffairsArray parsed from one
 * page.
 */
package com.belsario.business.mh.affair.protocol;

import com.belsario.business.mh.affair.data.mhAffairsArray;

public interface ImhGetAffairsListInterface {
	public void getmhAffairsListErr(String errmsg);
	
	public void getmhAffairsListSucces(mhAffairsArray mhaffairsarray) throws Exception;
}
