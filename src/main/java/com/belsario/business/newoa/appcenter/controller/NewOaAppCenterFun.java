package com.belsario.business.newoa.appcenter.controller;

import com.belsario.AppBaseActivity;
import com.belsario.R;

/**
 * 类名称：NewOaAppCenterFun</br>
 * 内容摘要：应用中心页面业务逻辑类</br>
 */
public abstract class NewOaAppCenterFun extends AppBaseActivity {

	private String[] defaultAppName = null;
	private Integer[] defaultAppImage = new Integer[] { 
			R.drawable.ico_tzgg1, R.drawable.ico_yjxt1, R.drawable.ico_txl1,
			R.drawable.ico_hygl1, R.drawable.ico_bgrc1, R.drawable.ico_jxkh1,
			R.drawable.ico_zxgw1, };

	public NewOaAppCenterFun() {
		this.addView(this);
	}

	protected void getAppInfo() {
		defaultAppName = new String[] {
				this.getString(R.string.str_tv_notice_list_title),
				this.getString(R.string.str_tv_email),
				this.getString(R.string.str_tv_contactlist_title),
				this.getString(R.string.str_tv_meeting),
				this.getString(R.string.str_tv_schedule_list),
				this.getString(R.string.str_tv_affairs_title),
				this.getString(R.string.str_tv_contactdetail_newdocument), };

		// 回调view处理
		this.appInfoCallback();
	}

	public int getAppCount() {
		return defaultAppName.length;
	}

	protected String getAppName(int pos) {
		return defaultAppName[pos];
	}

	protected Integer getAppImageId(int pos) {
		return defaultAppImage[pos];
	}

	protected abstract void appInfoCallback();
}
