/*
 * Abstract base for the user-info screen; each instance registers itself through addView when
 * constructed.
 */
package com.belsario.business.mh.more.controller;

import com.belsario.AppBaseActivity;

/** 用户信息页面控制层 */
public abstract class UserInfoFun extends AppBaseActivity {

	public UserInfoFun() {
		addView(this);
	}
}
