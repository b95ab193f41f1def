/*
 * Abstract base for the share-app screen; each instance registers itself through addView when
 * constructed.
 */
package com.belsario.business.mh.more.controller;

import com.belsario.AppBaseActivity;

/** 分享APP页面控制层 */
public abstract class N_ShareAppFun extends AppBaseActivity {

	public N_ShareAppFun() {
		addView(this);
	}
}
