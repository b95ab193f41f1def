/*
 * Callback pair that receives either the parsed portal item list or an error text.
 */
package com.belsario.business.mh.appcenter.protocol;

import com.belsario.business.mh.appcenter.data.AppItemList;

import java.util.ArrayList;

public interface IPortalItemDataListInterface {
	
	void PortalItemDataListSucess(ArrayList<AppItemList> lists);
	
	void PortalItemDataListErr(String err);
}
