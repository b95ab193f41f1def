/*
 * Forwards straight to the loading screen and finishes, so back does not return here.
 */
package com.belsario.business.loading.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** 启动画面：进入加载页 */
public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, LoadingActivity.class));
		finish();
	}
}
