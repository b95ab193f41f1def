/*
 * Receives a category request's outcome: either the parsed CategoryInfo list or an error message.
 */
package com.belsario.archives.business.archives.protocol;

import com.belsario.archives.business.archives.data.CategoryInfo;

import java.util.ArrayList;

public interface GetCategoryDataInterface {
	void getCategorySuccess(ArrayList<CategoryInfo> list);

	void getCategoryDataErr(String msg);
}
