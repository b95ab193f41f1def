/*
 * Callbacks for submitting an affair: success, a plain error message, or the server's whole
 * ResultInfo.
 */
package com.belsario.affairs.business.affairs.protocol;

import com.belsario.core.data.ResultInfo;

public interface ISubmitAffairInterface {
	public void submitAffairErrMsg(ResultInfo resultInfo);
	public void submitAffairErr(String errmsg);
	
	public void submitAffairSucces() throws Exception;
}
