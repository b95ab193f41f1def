package com.belsario.business.individual.zjjt.controller;

import com.belsario.AppBaseActivity;

/**
 * 建设中页面的逻辑: back closes the page.
 */
public class BuildFun extends AppBaseActivity {

	/**
	 * This is the page's back action; it goes through backView.
	 */
	public void back() {
		backView();
	}
}
