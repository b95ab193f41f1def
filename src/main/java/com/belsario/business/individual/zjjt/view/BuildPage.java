/*
 * A full-screen page without a title bar that shows the page_build layout and routes both the
 * hardware back key and its back button to back(), which is inherited from BuildFun.
 */
package com.belsario.business.individual.zjjt.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.belsario.R;
import com.belsario.business.individual.zjjt.controller.BuildFun;

public class BuildPage extends BuildFun implements View.OnClickListener {
	private Button btnBuildBack = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android refuses new window features once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_build);
		init();
	}

	private void init() {
		btnBuildBack = (Button) findViewById(R.id.btn_build_back);
		btnBuildBack.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the key, so the default back handling is skipped and only back()
		// runs.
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
