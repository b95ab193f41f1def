/*
 * Callbacks through which HomePagePresenter hands ad items, tab types and ad failures to the
 * screen.
 */
package com.belsario.business.mh.homepage_m.view;

import com.belsario.business.mh.homepage.data.HomePageType;
import com.belsario.business.mh.newhomepage.data.ADinfo;

import java.util.ArrayList;
import java.util.List;

public interface I_HomePageView {
	
	void onGetNewsType(List<HomePageType> list);
	
	void onGetAdInfoSucess(ArrayList<ADinfo> dataList);
	
	void onGetAdInfoErr();
}
