/*
 * Settings screen view: it binds the layout's rows, hides the setting, account, feedback and help
 * rows at startup, and passes each click to NewJwMorePageFun. The login display is redrawn in
 * onResume and onRestart, while initUpdateInfo runs once from init. Each click on version check
 * creates a new UpdateDialog and registers this screen as its listener before checkVersion starts,
 * so the update callbacks show their message in that dialog. The logout button opens the login
 * page through showLogingDialogCallback rather than calling loginOut.
 */
package com.belsario.business.newjw.set.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.newjw.login.view.NewJwLoginPage;
import com.belsario.business.newjw.set.controller.NewJwMorePageFun;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.view.UpdateDialog;

/**
 * 新金院通用版本::包含login页面
 */
public class NewJwMorePage extends NewJwMorePageFun implements
		View.OnClickListener, UpdateDialog.OnUpdateteClickListener,
		UpdateDialog.UpdateDialogOnKeyDownListener {

	private TextView tvAccount = null; // 显示用户登录帐号按钮
	private TextView tvMoreClicklogin = null; // 显示点击登录提示语
	private ImageView ivMoreUserIco = null; // 更多界面右侧用户图标
	private ImageView ivMoreNewIco = null; // 更多界面右侧更新图标

	private RelativeLayout rlMoreSetting = null; // 设置
	private RelativeLayout rlAccountManager = null; // 用户管理中心帐号
	private RelativeLayout rlOpinionfeedBack = null; // 意见反馈
	private RelativeLayout rlNewVersionsCheck = null; // 版本更新
	private RelativeLayout rlMoreAbout = null; // 关于页面
	private RelativeLayout rlMoreHelp = null; // 帮助页面
	private RelativeLayout rlMoreDeleteCache = null; // 删除系统缓存数据

	private Button btMoreLoginOut = null; // 退出用户帐号登录

	/**
	 * This is null until the version-check row is clicked. comUpdateCallBack and
	 * unComUpdateCallBack use it without a check, so they rely on setUpdateDialog having run
	 * first.
	 */
	private UpdateDialog updateDialog = null;

	private ImageButton btnBack = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newjw_page_more);
		init();
	}

	private void init() {
		btnBack = (ImageButton) findViewById(R.id.btn_common_back);
		TextView tvtitle = (TextView) findViewById(R.id.tv_common_back_title);
		tvtitle.setText(getString(R.string.str_btn_setting));
		// 关联设置界面按钮
		rlMoreSetting = (RelativeLayout) findViewById(R.id.rl_more_setting);
		// The hidden rows still get click listeners in setEventHandler, but they receive no clicks
		// while GONE.
		rlMoreSetting.setVisibility(View.GONE);
		
		// 帐号管理
		rlAccountManager = (RelativeLayout) findViewById(R.id.rl_accountmanager);
		rlAccountManager.setVisibility(View.GONE);
		tvAccount = (TextView) findViewById(R.id.tv_accountmanager);
		ivMoreUserIco = (ImageView) findViewById(R.id.iv_more_user_ico);
		// 更多界面意见反馈
		rlOpinionfeedBack = (RelativeLayout) findViewById(R.id.rl_opinionfeedback);
		rlOpinionfeedBack.setVisibility(View.GONE);
		rlNewVersionsCheck = (RelativeLayout) findViewById(R.id.rl_newversionscheck);
		// 关联更新信息图标
		ivMoreNewIco = (ImageView) findViewById(R.id.iv_more_newVersion_ico);

		// 更多界面关于按钮
		rlMoreAbout = (RelativeLayout) findViewById(R.id.rl_more_about);
		// 更多界面帮助按钮
		rlMoreHelp = (RelativeLayout) findViewById(R.id.rl_more_help);
		rlMoreHelp.setVisibility(View.GONE);
		// 删除系统缓存数据按钮
		rlMoreDeleteCache = (RelativeLayout) findViewById(R.id.rl_more_deleteCache);
		// 显示点击登录
		tvMoreClicklogin = (TextView) findViewById(R.id.tv_more_clicklogin);
		// 登录退出按钮
		btMoreLoginOut = (Button) findViewById(R.id.bt_more_login_out);

		setEventHandler();
		// initUpdateInfo must run after ivMoreNewIco is bound, because its callbacks change that
		// view.
		initUpdateInfo();
	}

	/*
	 * 方法说明：给控件添加事件
	 */
	private void setEventHandler() {
		btnBack.setOnClickListener(this);
		btMoreLoginOut.setOnClickListener(this);
		rlMoreSetting.setOnClickListener(this);
		rlAccountManager.setOnClickListener(this);
		rlOpinionfeedBack.setOnClickListener(this);
		rlNewVersionsCheck.setOnClickListener(this);
		rlMoreAbout.setOnClickListener(this);
		rlMoreHelp.setOnClickListener(this);
		rlMoreDeleteCache.setOnClickListener(this);
	}

	/**
	 * 监听activity回退时
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Android calls onResume after onRestart, so returning to this screen runs
		// initLoginUserInfo twice.
		initLoginUserInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initLoginUserInfo();
	}

	/**
	 * 单击监听
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_accountmanager) {
			accountManager();
		} else if (v.getId() == R.id.rl_opinionfeedback) {
			opinionFeedback();
		} else if (v.getId() == R.id.rl_newversionscheck) {
			// The dialog and its listeners are set up before checkVersion sends the request, so a
			// reply always finds a dialog.
			setUpdateDialog(new UpdateDialog(this, R.style.MyDialog));
			checkVersion();
		} else if (v.getId() == R.id.bt_more_login_out) {
			// Logout goes through the login-page callback rather than loginOut.
			showLogingDialogCallback();
		} else if (v.getId() == R.id.rl_more_deleteCache) {
			deleteCacheData();
		} else if (v.getId() == R.id.rl_more_about) {
			showAboutActivity();
		} else if (v.getId() == R.id.rl_more_setting) {
			showSettingActivity();
		} else if (v.getId() == R.id.rl_more_help) {
			showHelpActivity();
		}else if (v.getId() == R.id.btn_common_back) {
			backView();
		}
	}

	public void setUpdateDialog(UpdateDialog updateDialog) {
		this.updateDialog = updateDialog;
		this.updateDialog.setOnUpdateteClickListener(this);
		this.updateDialog.setUpdateDialogOnKeyDownListener(this);
	}

	/**
	 * 控制管理器回调
	 */

	// 登录失败回调
	@Override
	public void loginErrCallback() {
		// 清除帐号
		UserInfoData.getInstance(NewJwMorePage.this).setAccount("");
	}

	// 更新用户名称回调
	@Override
	public void updateUserNameCallback() {
		tvAccount.setText(getLoginUserName());
	}

	// 显示登录框回调
	@Override
	public void showLogingDialogCallback() {
		// The account is read before onDestroy resets UserInfoData, and updateUser receives it.
		// screenClean runs after the login page has been started.
		String name = UserInfoData.getInstance().getAccount();
		Database.getInstance(NewJwMorePage.this).updateUser(name);
		UserInfoData.getInstance(NewJwMorePage.this).onDestroy();
		startActivity(new Intent(NewJwMorePage.this, NewJwLoginPage.class));
		screenClean();
	}

	// 显示点击登录回调
	@Override
	public void showClickLoginTextCallback() {
		tvMoreClicklogin.setVisibility(View.VISIBLE);
	}

	// 屏蔽点击登录回调
	@Override
	public void hideClickLoginTextCallback() {
		tvMoreClicklogin.setVisibility(View.GONE);
	}

	// 显示更新回调
	@Override
	public void showNewVersionIcoCallback() {
		ivMoreNewIco.setVisibility(View.VISIBLE);
	}

	// 屏蔽更新回调
	@Override
	public void hideNewVersionIcoCallback() {
		ivMoreNewIco.setVisibility(View.GONE);
	}

	// 显示用户图标回调
	@Override
	public void showUserIcoCallback() {
		ivMoreUserIco.setVisibility(View.VISIBLE);
	}

	// 屏蔽用户图标回调
	@Override
	public void hideUserIcoCallback() {
		ivMoreUserIco.setVisibility(View.GONE);
	}

	// 显示登录退出按钮
	@Override
	public void showLoginOutButtonCallback() {
		btMoreLoginOut.setVisibility(View.VISIBLE);
	}

	// 屏蔽登录退出按钮
	@Override
	public void hideLoginOutButtonCallback() {
		btMoreLoginOut.setVisibility(View.GONE);
	}

	/**
	 * 升级提示回调
	 */

	// 有新版本回调
	@Override
	public void comUpdateCallBack(String message) {
		// 是强制更新
		updateDialog.showUpdateDialog(message);
	}

	// 有非强制更新回调
	@Override
	public void unComUpdateCallBack(String message) {
		// 是非强制更新
		updateDialog.showUpdateDialog(message);
	}

	// 不需要更新的回调
	@Override
	public void noUpdateCallBack() {
		showNotUpdateToast();
	}

	/**
	 * Back closes the dialog and returns true to mark the key as handled; any other key returns
	 * false. Unlike the cancel button, this path does not call handlerCancelUpdate.
	 */
	@Override
	public boolean UpdateDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		boolean isExist = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			updateDialog.OnClose();
			isExist = true;
		}

		return isExist;
	}

	@Override
	public void onUpdateClick() {
		handlerUpdate();
	}

	@Override
	public void onCancelUpdateClick() {
		// The dialog is closed first, and then handlerCancelUpdate either ends the process for a
		// forced update or clears the update flag.
		if (updateDialog != null) {
			updateDialog.OnClose();
		}
		handlerCancelUpdate();
	}

	@Override
	protected void onDestroy() {
		// Most view fields are released once the base class has finished its own teardown.
		super.onDestroy();
		rlMoreSetting = null;
		rlAccountManager = null;
		rlOpinionfeedBack = null;
		rlNewVersionsCheck = null;
		rlMoreAbout = null;
		rlMoreHelp = null;
		btMoreLoginOut = null;
		tvMoreClicklogin = null;
		ivMoreUserIco = null;
		tvAccount = null;
	}

	
}
