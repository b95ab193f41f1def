/*
 * Callback contract for TypeDataListConn: one method gets a parsed page of TypeData, the other an
 * error message, each naming the sending connection.
 */
package com.belsario.af.af_notice.protocol;

import com.belsario.af.af_notice.data.TypeData;
import com.belsario.core.net.WebServiceUtil;

import java.util.List;

public interface ITypeDataListInterface {
	public void TypeDataResponse(WebServiceUtil sender, List<TypeData> data);
	public void TypeDataResponseErr(WebServiceUtil sender, String msg);
}
