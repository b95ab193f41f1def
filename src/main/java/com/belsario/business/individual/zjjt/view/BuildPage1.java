/*
 * Shows the page_build1 layout with no title bar; the hardware back key and clicks on a view with
 * id btn_build_back both call back() from BuildFun.
 */
package com.belsario.business.individual.zjjt.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.belsario.R;
import com.belsario.business.individual.zjjt.controller.BuildFun;

public class BuildPage1 extends BuildFun implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, because window features cannot be added after content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_build1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			back();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_build_back) {
			back();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
