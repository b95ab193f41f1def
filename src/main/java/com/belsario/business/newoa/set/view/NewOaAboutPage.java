/*
 * Shows the about screen: onCreate inflates the layout, registers the page with addView and fills
 * a text view with a label and the app version. The back key runs backView, and the key event is
 * then still passed to the superclass.
 */
package com.belsario.business.newoa.set.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.newoa.set.controller.NewOaAboutFun;
import com.belsario.core.view.CommonTopBackBar;

/**
 * 新办公平台-关于
 * @ClassName: NewOaAboutPage 
 */
public class NewOaAboutPage extends NewOaAboutFun {

	/**版本**/
	private TextView tvAppVersion = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_page_about);
		addView(this);
		init();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		
		/**设置头返回**/
		((CommonTopBackBar)findViewById(R.id.ctb_oa_about_top_bar)).setBackClickListener(this);

		tvAppVersion = (TextView)findViewById(R.id.tv_oa_about_version);
		// The displayed text is the label string with getAppVersion() appended directly, with no
		// separator added here.
		tvAppVersion.setText(this.getResources().getString(R.string.str_tv_aboutinfo_oa)+getAppVersion());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		 if(keyCode == KeyEvent.KEYCODE_BACK) { 
			 backView();
		 }
		return super.onKeyDown(keyCode, event);
  }
 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
