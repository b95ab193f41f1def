/*
 * Runs the more screen: onCreate inflates the layout, and init looks up the rows, icons and logout
 * button, hides the setting and account rows, registers this activity as the click listener and
 * calls the inherited initUpdateInfo. onClick maps each view id to an inherited action. The
 * overridden callbacks further down only set the account text or toggle visibility of the views
 * found in init. A version check needs setUpdateDialog before checkVersion, because the
 * update-result callbacks and the back-key handler use the stored dialog.
 */
package com.belsario.business.jw.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.jw.login.view.JwLoginPage;
import com.belsario.business.jw.more.controller.JwMorePageFun;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.view.CommonTopBackBar;
import com.belsario.core.view.UpdateDialog;

/**
 * 
 * @description 				:	更多模块视图层
 * 
 */
public class JwMorePage extends JwMorePageFun implements View.OnClickListener, UpdateDialog.OnUpdateteClickListener, UpdateDialog.UpdateDialogOnKeyDownListener {
	private TextView tvAccount = null;
	private TextView tvMoreClicklogin = null; 							// 提示登录标签
	private ImageView ivMoreUserIco = null;
	private ImageView ivMoreNewIco = null;
	private RelativeLayout rlMoreSetting = null;						// 设置
	private RelativeLayout rlAccountManager = null;						// 账号管理
	private RelativeLayout rlOpinionfeedBack = null; 					// 意见反馈
	private RelativeLayout rlNewVersionsCheck = null;					// 版本更新
	private RelativeLayout rlMoreAbout = null; 							// 关于
	private RelativeLayout rlMoreHelp = null;
	private RelativeLayout rlMoreDeleteCache = null;					// 清除缓存
	private Button btMoreLoginOut = null;
	/**
	 * Replaced by a fresh dialog on every click of the version row. comUpdateCallBack,
	 * unComUpdateCallBack and the back-key handler use it without a null check, so it must be set
	 * before any of them run.
	 */
	private UpdateDialog updateDialog = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jw_page_more);
		init();
	}

	private void init() {
		CommonTopBackBar ctbMoreTopBar = (CommonTopBackBar) findViewById(R.id.ctb_jw_more_top_bar);
		ctbMoreTopBar.setBackClickListener(this);
		// The setting and account rows are hidden here but still receive listeners in
		// setEventHandler, so their onClick branches only run if the rows are made visible
		// elsewhere.
		rlMoreSetting = (RelativeLayout) findViewById(R.id.rl_more_setting);
		rlMoreSetting.setVisibility(View.GONE);
		rlAccountManager = (RelativeLayout) findViewById(R.id.rl_accountmanager);
		rlAccountManager.setVisibility(View.GONE);
		tvAccount = (TextView) findViewById(R.id.tv_accountmanager);
		ivMoreUserIco = (ImageView) findViewById(R.id.iv_more_user_ico);
		rlOpinionfeedBack = (RelativeLayout) findViewById(R.id.rl_opinionfeedback);
		rlNewVersionsCheck =  (RelativeLayout)findViewById(R.id.rl_newversionscheck);
		ivMoreNewIco = (ImageView)findViewById(R.id.iv_more_newVersion_ico);
		rlMoreAbout = (RelativeLayout) findViewById(R.id.rl_more_about);
		rlMoreHelp = (RelativeLayout) findViewById(R.id.rl_more_help);
		rlMoreDeleteCache = (RelativeLayout) findViewById(R.id.rl_more_deleteCache);
		tvMoreClicklogin = (TextView) findViewById(R.id.tv_more_clicklogin);
		btMoreLoginOut = (Button) findViewById(R.id.bt_more_login_out);
		// Listeners are attached only after every lookup above, because setEventHandler
		// dereferences these fields.
		setEventHandler();
		initUpdateInfo();
	}

	private void setEventHandler() {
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
	 * initLoginUserInfo runs here and again in onResume. Coming back from a stopped state, Android
	 * calls onRestart, then onStart and onResume, so in that case it runs twice.
	 */
	protected void onRestart() {
		super.onRestart();
		initLoginUserInfo();
	}

	protected void onResume() {
		super.onResume();
		initLoginUserInfo();
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; a view whose id matches no branch is ignored.
		if (v.getId() == R.id.rl_accountmanager) {
			// 账户管理
			accountManager();
		} else if (v.getId() == R.id.rl_opinionfeedback) {
			// 意见反馈
			opinionFeedback();
		} else if (v.getId() == R.id.rl_newversionscheck) {
			// 版本更新
			setUpdateDialog(new UpdateDialog(this, R.style.MyDialog));
			// The dialog is created and wired before checkVersion so the result callbacks can show
			// it.
			checkVersion();
		} else if (v.getId() == R.id.bt_more_login_out) {
			// 退出账号
			showLogingDialogCallback();
		} else if (v.getId() == R.id.rl_more_deleteCache) {
			// 删除缓存
			deleteCacheData();
		} else if (v.getId() == R.id.rl_more_about) {
			// 关于
			showAboutActivity();
		} else if (v.getId() == R.id.rl_more_setting) {
			// 设置
			showSettingActivity();
		} else if (v.getId() == R.id.rl_more_help) {
			// 帮助
			showHelpActivity();
		}
	}

	/**
	 * 
	 * @description : 设置版本更新提示框
	 * @param dialog
	 * @return   void
	 * 
	 */
	public void setUpdateDialog(UpdateDialog dialog) {
		this.updateDialog = dialog;
		updateDialog.setOnUpdateteClickListener(this);
		updateDialog.setUpdateDialogOnKeyDownListener(this);
	}
	
	@Override
	public void comUpdateCallBack(String msg) {
		updateDialog.showUpdateDialog(msg);
		
	}

	@Override
	public void unComUpdateCallBack(String msg) {
		updateDialog.showUpdateDialog(msg);
	}

	@Override
	public void noUpdateCallBack() {
		showNotUpdateToast();
	}

	@Override
	public boolean UpdateDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		// Only the back key is consumed, closing the dialog; any other key returns false so it is
		// handled further.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			updateDialog.OnClose();
			return true;
		}
		return false;
	}

	@Override
	public void onUpdateClick() {
		handlerUpdate();
	}

	@Override
	public void onCancelUpdateClick() {
		// The dialog is closed only if one was set; handlerCancelUpdate runs either way.
		if (updateDialog != null) {
			updateDialog.OnClose();
		}
		handlerCancelUpdate();
	}
	
	@Override
	public void loginErrCallback() {
		UserInfoData.getInstance(this).setAccount("");
	}

	@Override
	public void updateUserNameCallback() {
		tvAccount.setText(getLoginUserName());
	}

	@Override
	public void showLogingDialogCallback() {
		// Shows no dialog. The current account is read before deleteUser, then a row holding only
		// that account, with all 13 other fields empty, is inserted. The account name survives
		// logout while the rest is blanked, and the login page starts before screenClean runs.
		String account = UserInfoData.getInstance().getAccount();
		Database.getInstance(this).deleteUser();
		Database.getInstance(this).insertUser(account, "", "", "", "", "", "", "", "", "", "", "", "", "");
		startActivity(new Intent(this,JwLoginPage.class));
		screenClean();
	}

	@Override
	public void showClickLoginTextCallback() {
		tvMoreClicklogin.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideClickLoginTextCallback() {
		tvMoreClicklogin.setVisibility(View.GONE);
	}

	@Override
	public void showNewVersionIcoCallback() {
		ivMoreNewIco.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideNewVersionIcoCallback() {
		ivMoreNewIco.setVisibility(View.GONE);
	}

	@Override
	public void showUserIcoCallback() {
		ivMoreUserIco.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideUserIcoCallback() {
		ivMoreUserIco.setVisibility(View.GONE);
	}

	@Override
	public void showLoginOutButtonCallback() {
		btMoreLoginOut.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoginOutButtonCallback() {
		btMoreLoginOut.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// View references are dropped after super.onDestroy so the finished activity no longer
		// holds them through these fields.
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
