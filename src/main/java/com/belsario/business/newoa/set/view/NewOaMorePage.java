/*
 * Builds the More screen of the office platform and sends each tapped row to an inherited action.
 * init looks up the views, hides the account, feedback and help rows, makes this page the click
 * listener and calls the inherited initUpdateInfo for the new-version icon. onResume and onRestart
 * redraw the login state each time the page comes back. A version check installs a fresh
 * UpdateDialog whose listeners point back to this page, and the update callbacks then show that
 * dialog or a toast.
 */
package com.belsario.business.newoa.set.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.newoa.login.view.NewOaLoginPage;
import com.belsario.business.newoa.set.controller.NewOaMorePageFun;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.view.CommonTopBackBar;
import com.belsario.core.view.UpdateDialog;

/**
 * 新办公平台-更多
 * @ClassName: NewOaMorePage 
 */
public class NewOaMorePage extends NewOaMorePageFun implements View.OnClickListener, UpdateDialog.OnUpdateteClickListener, UpdateDialog.UpdateDialogOnKeyDownListener{

	//账号显示/未登录显示
	private TextView tvAccount = null;
	//点击登录字样
	private TextView tvMoreClicklogin = null;
	//用户头像ico
	private ImageView ivMoreUserIco = null;
	//更新ico
	private ImageView ivMoreNewIco = null;
	//设置页
	private RelativeLayout rlMoreSetting = null;
	//账户管理
	private RelativeLayout rlAccountManager = null;
	//意见反馈
	private RelativeLayout rlOpinionfeedBack = null;
	//版本检测
	private RelativeLayout rlNewVersionsCheck = null;
	//关于页
	private RelativeLayout rlMoreAbout = null;
	//帮助页
	private RelativeLayout rlMoreHelp = null;
	//清除缓存
	private RelativeLayout rlMoreDeleteCache=null;
	//注销
	private Button btMoreLoginOut = null;
	//更新对话框
	private UpdateDialog updateDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because the findViewById calls in init would
		// otherwise return null.
		setContentView(R.layout.oa_page_more);
		init();
	}
	
	/**
	 * 初始化页面组件
	 */
	private void init() {
		
		/**设置头返回**/
		((CommonTopBackBar)findViewById(R.id.ctb_oa_more_top_bar)).setBackClickListener(this);
	
		//设置页
		rlMoreSetting =  (RelativeLayout)findViewById(R.id.rl_more_setting);
		
		//账户管理
		rlAccountManager = (RelativeLayout)findViewById(R.id.rl_accountmanager);
		// Hidden from the first layout, although setEventHandler still registers a click listener
		// on it.
		rlAccountManager.setVisibility(View.GONE);//隐藏账户管理
		tvAccount = (TextView)findViewById(R.id.tv_accountmanager);
		//用户ico
		ivMoreUserIco =  (ImageView)findViewById(R.id.iv_more_user_ico);
	
		//意见反馈
		rlOpinionfeedBack = (RelativeLayout)findViewById(R.id.rl_opinionfeedback);
		rlOpinionfeedBack.setVisibility(View.GONE);//隐藏意见反馈
		
		//版本更新
		rlNewVersionsCheck = (RelativeLayout)findViewById(R.id.rl_newversionscheck);
		//更新ico
		ivMoreNewIco = (ImageView)findViewById(R.id.iv_more_newVersion_ico);
		//关于页
		rlMoreAbout = (RelativeLayout)findViewById(R.id.rl_more_about);//关于按钮
		//帮助页
		rlMoreHelp = (RelativeLayout)findViewById(R.id.rl_more_help);
		rlMoreHelp.setVisibility(View.GONE);//隐藏帮助页
		//清除缓存
		rlMoreDeleteCache = (RelativeLayout)findViewById(R.id.rl_more_deleteCache);
		//点击登录提示
		tvMoreClicklogin = (TextView)findViewById(R.id.tv_more_clicklogin);
		//注销按钮
		btMoreLoginOut = (Button)findViewById(R.id.bt_more_login_out);
		
		//设置监听事件
		setEventHandler();
		
		//是否有更新
		initUpdateInfo();		
		
	}

	/**
	 * 设置监听事件
	 */
	private void setEventHandler() {
		//注销按钮
		btMoreLoginOut.setOnClickListener(this);
		//设置
		rlMoreSetting.setOnClickListener(this);
		//用户信息
		rlAccountManager.setOnClickListener(this);
		//版本更新
		rlNewVersionsCheck.setOnClickListener(this);
		//关于
		rlMoreAbout.setOnClickListener(this);
		//删除缓存
		rlMoreDeleteCache.setOnClickListener(this);
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		//是否登陆,以及用户信息显示
		initLoginUserInfo();
	}



	@Override
	protected void onResume() {
		// Runs on every return to the foreground, including the first start, so a login or logout
		// done on another screen shows here.
		super.onResume();
		//是否登陆,以及用户信息显示
		initLoginUserInfo();
	}

	@Override
	public void onClick(View v) {
		
		//用户信息
		if(v.getId() ==R.id.rl_accountmanager){
			// Each view id is checked against the rows in turn; an id that matches no branch does
			// nothing.
			accountManager();
		}
		//意见反馈
		else if(v.getId() ==R.id.rl_opinionfeedback){
			opinionFeedback();
		}
		//版本检测
		else if(v.getId() ==R.id.rl_newversionscheck){
			//实例化更新窗口
			setUpdateDialog(new UpdateDialog(NewOaMorePage.this, R.style.MyDialog));
			//检测版本
			checkVersion();
			
		}
		//注销
		else if(v.getId() ==R.id.bt_more_login_out){
			// The logout button runs the full logout in showLogingDialogCallback directly, with no
			// confirmation step in this page.
			showLogingDialogCallback();
		}
		//清除缓存
		else if(v.getId() ==R.id.rl_more_deleteCache){
			deleteCacheData();
		}
		//关于
		else if(v.getId() ==R.id.rl_more_about){
			showAboutActivity();
		}
		//设置
		else if(v.getId() ==R.id.rl_more_setting){
			showSettingActivity();
		}
		//帮助
		else if(v.getId() ==R.id.rl_more_help){
			showHelpActivity();
		}
	}

	/**
	 * 实例化更新窗口
	 * @param updateDialog
	 */
	public void setUpdateDialog(UpdateDialog updateDialog) {
		// Replaces any earlier dialog; each version check builds a new one, so both listeners are
		// bound again here every time.
		this.updateDialog = updateDialog;
		this.updateDialog.setOnUpdateteClickListener(this);
		this.updateDialog.setUpdateDialogOnKeyDownListener(this);
	}

	/**
	 * 有更新时候的回调
	 */
	@Override
	public void comUpdateCallBack(String prompt) {
		// Forced and optional updates both show the same dialog with the given prompt text.
		updateDialog.showUpdateDialog(prompt);
	}

	/**
	 * 非强制更新回调
	 */
	@Override
	public void unComUpdateCallBack(String prompt) {
		updateDialog.showUpdateDialog(prompt);
	}


	/**
	 * 无更新回调提示
	 */
	@Override
	public void noUpdateCallBack() {
		// Reached when the check finds no update; a toast reports it instead of the dialog.
		showNotUpdateToast();
	}
	
	/**
	 * 更新对话框按键监听事件
	 */
	@Override
	public boolean UpdateDialogOnKeyDownClick(int keyCode, KeyEvent event) {
		// Consumes only the back key, closing the dialog and returning true; every other key
		// returns false.
		boolean isOnKeyBackDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			updateDialog.OnClose();
			isOnKeyBackDown = true;
		}
		return isOnKeyBackDown;
	}
	
	/**
	 * 点击更新回调
	 */
	@Override
	public void onUpdateClick() {
		handlerUpdate();
	}

	/**
	 * 点击取消更新回调
	 */
	@Override
	public void onCancelUpdateClick() {
		// Closes the dialog first when one exists, then hands off to the inherited cancel
		// handling.
		if (updateDialog!=null) {
			updateDialog.OnClose();
		}
		handlerCancelUpdate();
	}

	/**
	 * 错误登陆回调
	 */
	@Override
	public void loginErrCallback() {
		UserInfoData.getInstance(this).setAccount("");//清空账号记录
	}




	/**
	 * 更新用户显示回调
	 */
	@Override
	public void updateUserNameCallback() {
		//账号说明
		tvAccount.setText(getLoginUserName());
	}
	
	/**
	 * 注销并跳转到登录界面
	 */
	@Override
	public void showLogingDialogCallback() {
		//账号退出的相关处理
		String account = UserInfoData.getInstance().getAccount();
		// The account is read before UserInfoData is torn down below, so the database update gets
		// the account that is logging out.
		Database.getInstance(this).updateUser(account); //更新数据库中数据
		// Order is: update the stored user, stop the service, clear the in-memory user data, then
		// open the login page and call screenClean.
		this.stopService();
		UserInfoData.getInstance(this).onDestroy();//数据管理类清空
		
		startActivity(new Intent(this, NewOaLoginPage.class));//跳转到登录界面
		//清屏
		screenClean();	
		}

	/**
	 * 显示点击登录回调
	 */
	@Override
	public void showClickLoginTextCallback() {
		//点击登录显示
		tvMoreClicklogin.setVisibility(View.VISIBLE);
		
	}

	/**
	 * 隐藏点击登录回调
	 */
	@Override
	public void hideClickLoginTextCallback() {
		//隐藏点击登录提示
		tvMoreClicklogin.setVisibility(View.GONE);
	}

 


	/**
	 * 显示新的版本的ico
	 */
	@Override
	public void showNewVersionIcoCallback() {
		ivMoreNewIco.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏新版本Ico
	 */
	@Override
	public void hideNewVersionIcoCallback() {
		// GONE removes the icon from the layout, not only from view.
		ivMoreNewIco.setVisibility(View.GONE);
	}

	/**
	 * 显示用户的ICO回调
	 */
	@Override
	public void showUserIcoCallback() {
		//用户头像显示
		ivMoreUserIco.setVisibility(View.VISIBLE);		
	}


	/**
	 * 隐藏用户ICO
	 */
	@Override
	public void hideUserIcoCallback() {
		//用户头像隐藏
		ivMoreUserIco.setVisibility(View.GONE);
		
	}

	/**
	 * 显示注销按钮
	 */
	@Override
	public void showLoginOutButtonCallback() {
		btMoreLoginOut.setVisibility(View.VISIBLE);
	}
 

	/**
	 * 隐藏注销按钮
	 */
	@Override
	public void hideLoginOutButtonCallback() {

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears these view references once the superclass has finished its teardown.
		rlMoreSetting = null;
		rlAccountManager = null;
		rlNewVersionsCheck = null;
		rlMoreAbout = null;
		btMoreLoginOut = null;
		tvMoreClicklogin = null;
		ivMoreUserIco = null;
		tvAccount = null;
	}
}
