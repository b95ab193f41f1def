/*
 * Callback pair that receives either the parsed item list from the other-screen request or an
 * error text.
 */
package com.belsario.business.mh.appcenter.protocol;

import com.belsario.business.mh.appcenter.data.AppItemList;

import java.util.ArrayList;

public interface IAppItemOtherDataListInterface {
	
	void AppItemOtherDataListSucess(ArrayList<AppItemList> lists);
	
	void AppItemOtherDataListErr(String err);
}
