package com.belsario.business.newoa.appcenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.affairs.business.affairs.view.AffairsListPage;
import com.belsario.business.mh.directories.view.DirectoriesActivity;
import com.belsario.business.newoa.appcenter.controller.NewOaAppCenterFun;
import com.belsario.business.newoa.appcenter.view.adapter.NewOaAppAdapter;
import com.belsario.business.newoa.set.view.NewOaMorePage;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.data.WebModuleNameDef;
import com.belsario.core.service.data.NewMailData;
import com.belsario.core.service.protocol.IGetNewMailInterface;
import com.belsario.core.utils.Logger;
import com.belsario.email.business.email.view.EmailListPage;
import com.belsario.meeting.business.meeting.view.MeetingListPage;
import com.belsario.notice.business.notice.view.NoticeListPage;
import com.belsario.webmodule.view.WebModuleOaActivity;

import java.util.Calendar;

/**
 * 类名称：NewOaAppCenterPage</br>
 * 内容摘要：应用中心页面</br>
 */
public class NewOaAppCenterPage extends NewOaAppCenterFun implements
		AdapterView.OnItemClickListener, View.OnClickListener, IGetNewMailInterface {

	/** app功能列表GridView */
	private GridView gvAppcenter = null;

	/** 选项按钮 */
	private ImageView settingButton = null;

	/** GridView中图片事件监听标识：true，显示；false：不显示 */
	private Boolean isShow = false;

	/** 退出标志位 */
	private int backCount = 0;

	private NewOaAppAdapter appAdapterGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newoa_page_appcenter);
		init();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		getAppInfo();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		// 页面组件的初始化
		gvAppcenter = (GridView) this.findViewById(R.id.gv_appcenter);
		gvAppcenter.setOnItemClickListener(this);

		settingButton = (ImageView) this.findViewById(R.id.bt_oa_setting);
		settingButton.setOnClickListener(this);

		// 获取应用信息
		getAppInfo();
		// 初始化问候信息
		initWelcomeText();

	}

	/**
	 * 初始化问候信息
	 */
	private void initWelcomeText() {
		TextView tv = (TextView) this.findViewById(R.id.tv_lgoin_user_name);
		// 获取当前系统时间
		Calendar time = Calendar.getInstance();
		int hour = time.get(Calendar.HOUR_OF_DAY);
		String temp;
		if (hour <= 11) {
			temp = getString(R.string.str_prompt_goodmorning);
		} else if (hour <= 17) {
			temp = getString(R.string.str_prompt_goodafternoon);
		} else {
			temp = getString(R.string.str_prompt_goodevening);
		}

		tv.setText(temp);
		temp = temp + UserInfoData.getInstance(this).getName();
		// 问候语
		temp = temp + getString(R.string.str_prompt_teacher);
		tv.setText(temp);
	}

	@Override
	protected void appInfoCallback() {
		appAdapterGrid = new NewOaAppAdapter(this, 0);
		for (int i = 0; i < this.getAppCount(); i++) {
			appAdapterGrid.addItem(getAppName(i), getAppImageId(i));
		}

		gvAppcenter.setAdapter(appAdapterGrid);

	}

	/**
	 * 功能：处理返回键，第一次提示，第二次退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (this.backCount == 0) {
				this.backCount++;
				Toast.makeText(
						this,
						this.getResources().getString(
								R.string.msg_againBackWord)
								+ this.getResources().getString(R.string.app_name),
						Toast.LENGTH_SHORT).show();
				return false;
			} else if (this.backCount == 1) {
				this.killProcess();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!isShow) {
			switch (position) {
			case 0:
				startActivity(new Intent(this, NoticeListPage.class));
				break;
			case 1:
				startActivity(new Intent(this, EmailListPage.class));
				break;
			case 2:
				startActivity(new Intent(this, DirectoriesActivity.class));
				break;
			case 3:
				startActivity(new Intent(this, MeetingListPage.class));
				break;
			case 4:
				WebModuleOaActivity.setModule(WebModuleNameDef.RCGL);
				startActivity(new Intent(this, WebModuleOaActivity.class));
				break;
			case 5:
				startActivity(new Intent(this, AffairsListPage.class));
				break;
			case 6:
				WebModuleOaActivity.setModule(WebModuleNameDef.ZXGW);
				startActivity(new Intent(this, WebModuleOaActivity.class));
				break;
			}
		} else {

			isShow = false;
			gvAppcenter.setSelector(R.drawable.gv_bg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		gvAppcenter.invalidate();
		gvAppcenter.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_oa_setting:
			changeView(NewOaMorePage.class, null, false);
			break;
		}

	}

	@SuppressLint("HandlerLeak")
	Handler mNewUnReadEmailCount = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				appAdapterGrid.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void getNewMailResponse(NewMailData data) throws Exception {
		super.getNewMailResponse(data);
		SharedPreferences mShared = this.getSharedPreferences(
				"emailUnreadCount", Context.MODE_PRIVATE);
		int count = mShared.getInt("emailUnreadCount", 0);
		Logger
				.print("getNewMailResponse", "************count************"
						+ count);
		Message m = new Message();
		m.what = 1;
		mNewUnReadEmailCount.sendMessage(m);
	}

}
