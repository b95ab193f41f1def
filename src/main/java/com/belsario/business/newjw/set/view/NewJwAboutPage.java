/*
 * About screen: it sets the shared title bar text and appends the installed package's versionName
 * to the text already in the version label. The title-bar back button and the hardware back key
 * both leave through backView.
 */
package com.belsario.business.newjw.set.view;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.core.utils.Logger;

/**
 * 类说明：关于
 */
public class NewJwAboutPage extends AppBaseActivity implements View.OnClickListener {

	private ImageButton btAboutBack = null;
	private TextView tvAppVersion = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newjw_page_about);
		// Unlike the feedback and settings pages, which register in their constructors, this page
		// registers with addView inside onCreate, after the layout is set.
		addView(this);
		init();
	}

	private void init() {
		btAboutBack = (ImageButton) findViewById(R.id.btn_common_back);
		btAboutBack.setOnClickListener(this);
		TextView tvtitle = (TextView) findViewById(R.id.tv_common_back_title);
		tvtitle.setText(getString(R.string.str_tv_about));
		
		tvAppVersion = (TextView) findViewById(R.id.tv_about_version);
		// The versionName is joined straight onto the layout's existing label text with no
		// separator; if the lookup fails, "" is appended and the label is unchanged.
		tvAppVersion.setText(tvAppVersion.getText() + getAppVersion());
	}

	public String getAppVersion() {
		String appVersion = "";
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		try {
			// Flags of 0 ask for basic PackageInfo only. On NameNotFoundException the error is
			// printed and logged, and the method returns "".
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			appVersion = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			Logger.print("", e.getMessage());
		}
		return appVersion;
	}

	/**
	 * 单击监听
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_common_back) {
			backView();
		}
	}

	/**
	 * 监听键盘回退键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key calls backView and still passes the event to super, so the default back
		// handling runs as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
