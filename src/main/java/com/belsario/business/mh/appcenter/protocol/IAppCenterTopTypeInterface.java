/*
 * Callback pair that receives either the parsed top-type list or an error text; the success
 * handler may throw.
 */
package com.belsario.business.mh.appcenter.protocol;

import com.belsario.business.mh.appcenter.data.AppItemTop;

import java.util.List;

public interface IAppCenterTopTypeInterface {
	
	void getAppCenterTopTypeResponse(List<AppItemTop> topList) throws Exception;
	
	void getAppCenterTopTypeErr(String err);
	
}
