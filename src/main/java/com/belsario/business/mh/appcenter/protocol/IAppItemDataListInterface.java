/*
 * Callback pair that receives either the parsed app item list from one request or an error text.
 */
package com.belsario.business.mh.appcenter.protocol;

import com.belsario.business.mh.appcenter.data.AppItemList;

import java.util.ArrayList;

public interface IAppItemDataListInterface {
	
	void AppItemDataListSucess(ArrayList<AppItemList> lists);
	
	void AppItemDataListErr(String err);
}
