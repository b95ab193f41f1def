/*
 * Shows the app grid and a time-of-day greeting with the user's name. getAppInfo from the parent
 * is started on create and again on every restart, and appInfo_callback rebuilds the grid from the
 * parent's per-index app accessors. A second press of back ends the process, and the settings
 * button opens the more page.
 */
package com.belsario.business.newjw.appcenter.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.newjw.appcenter.controller.NewJwAppCenterFun;
import com.belsario.business.newjw.appcenter.view.adapter.NewJwAppAdapter;
import com.belsario.business.newjw.set.view.NewJwMorePage;
import com.belsario.core.data.UserInfoData;

import java.util.Calendar;

/**
 * 类名称：NewJwAppCenterPage</br>
 * 内容摘要：新教务应用中心页面（按角色显示应用）</br>
 */
public class NewJwAppCenterPage extends NewJwAppCenterFun implements View.OnClickListener {

	/** app功能列表GridView */
	private GridView gvAppcenter = null;

	/** 退出标志位 */
	private int backCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newjw_page_appcenter);
		// Looked up before getAppInfo runs, so the grid exists whenever appInfo_callback sets its
		// adapter.
		gvAppcenter = (GridView) findViewById(R.id.gv_appcenter);
		findViewById(R.id.bt_oa_setting).setOnClickListener(this);
		getAppInfo();
		initWelcomeText();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Loads the app list again after the user returns from another page.
		getAppInfo();
	}

	/**
	 * 初始化问候信息
	 */
	private void initWelcomeText() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		String temp;
		// Hours 0–11 give the morning greeting, 12–17 afternoon and 18–23 evening; at 17:59 the
		// hour is 17, so it is still afternoon.
		if (hour <= 11) {
			temp = getString(R.string.str_prompt_goodmorning);
		} else if (hour <= 17) {
			temp = getString(R.string.str_prompt_goodafternoon);
		} else {
			temp = getString(R.string.str_prompt_goodevening);
		}
		((TextView) findViewById(R.id.tv_lgoin_user_name)).setText(temp
				+ UserInfoData.getInstance(this).getName());
	}

	@Override
	protected void appInfo_callback() {
		// A fresh adapter is made each time, so repeated callbacks replace the items rather than
		// append to them.
		NewJwAppAdapter appAdapterGrid = new NewJwAppAdapter(this);
		for (int i = 0; i < getAppCount(); i++) {
			appAdapterGrid.addItem(getAppName(i), getAppImageId(i), getAppType(i));
		}
		gvAppcenter.setAdapter(appAdapterGrid);
	}

	/**
	 * 功能：处理返回键，第一次提示，第二次退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press shows a toast and is consumed; nothing in this class resets
			// backCount, so any later press reaches killProcess.
			if (backCount == 0) {
				backCount++;
				Toast.makeText(this, getString(R.string.msg_againBackWord) + getString(R.string.app_name),
						Toast.LENGTH_SHORT).show();
				return false;
			}
			killProcess();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_oa_setting) {
			changeView(NewJwMorePage.class, null, false);
		}
	}
}
