/*
 * Callback pair that receives either the parsed item list for one module type or an error text.
 */
package com.belsario.business.mh.appcenter.protocol;

import com.belsario.business.mh.appcenter.data.AppItemList;

import java.util.ArrayList;

public interface IAppItemTypeDataListInterface {
        
    void AppItemTypeDataListSucess(ArrayList<AppItemList> lists);
    
    void AppItemTypeDataListErr(String err);
}
