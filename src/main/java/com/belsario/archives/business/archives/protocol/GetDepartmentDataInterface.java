/*
 * Receives a department request's outcome: either the parsed DepartmentInfo list or an error
 * message text.
 */
package com.belsario.archives.business.archives.protocol;

import com.belsario.archives.business.archives.data.DepartmentInfo;

import java.util.ArrayList;

public interface GetDepartmentDataInterface {
	void getDepartmentDataSuccess(ArrayList<DepartmentInfo> list);

	void getDepartmentDataErr(String msg);
}
