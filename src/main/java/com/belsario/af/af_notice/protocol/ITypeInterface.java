/*
 * Callback contract for ChildTypeConn and TopTypeConn: a Type list on success or an error message,
 * plus the reporting connection as sender.
 */
package com.belsario.af.af_notice.protocol;

import com.belsario.af.af_notice.data.Type;
import com.belsario.core.net.WebServiceUtil;

import java.util.List;

public interface ITypeInterface {
	public void TypeResponse(WebServiceUtil sender, List<Type> data);
	public void TypeResponseErr(WebServiceUtil sender, String msg);
}
