/*
 * The settings/"more" menu activity. Each row and button sends its taps to one onClick that
 * chooses an action by view id. The login state is refreshed through initLoginUserInfo on create,
 * restart and resume, and the inherited logic then shows or hides the account text, icons and the
 * login/logout buttons through the show/hide callbacks. Version checking follows the same dialog
 * wiring as the about page: a fresh UpdateDialog is registered before checkVersion, and its result
 * callbacks show that dialog or a toast.
 */
package com.belsario.business.mh.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belsario.R;
import com.belsario.business.mh.login.view.N_MHLoginAty;
import com.belsario.business.mh.more.controller.MorePageFun;
import com.belsario.business.qrcodepage.QRCodePage;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.view.UpdateDialog;

public class MorePage extends MorePageFun implements View.OnClickListener, UpdateDialog.OnUpdateteClickListener, UpdateDialog.UpdateDialogOnKeyDownListener
{
	private TextView title;
	private TextView tvAccount = null;
	private TextView tvMoreClicklogin = null;
	private ImageView ivMoreUserIco = null;
	private ImageView ivMoreNewIco = null;
	private RelativeLayout rlMoreSetting = null;
	private RelativeLayout rlAccountManager = null;
	private RelativeLayout rlOpinionfeedBack = null;
	private RelativeLayout rlNewVersionsCheck = null;
	private RelativeLayout rlMoreAbout = null;
	private RelativeLayout rlMoreHelp = null;
	private RelativeLayout rlMoreDeleteCache = null;
	private RelativeLayout rlMoreQRCode = null;
	private RelativeLayout rlSuggest = null;
	private Button btMoreLoginOut = null;
	private Button btMoreLogIn = null;
	
	private UpdateDialog updateDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		this.setContentView(R.layout.page_more);	
		init();
	}
	
	/**
	 * 初始化函数
	 */
	private void init() 
	{	
		title = (TextView)findViewById(R.id.n_topbar_title);
		title.setText(R.string.str_btn_setting);
		this.rlMoreSetting = (RelativeLayout)findViewById(R.id.rl_more_setting);
		this.rlAccountManager = (RelativeLayout)findViewById(R.id.rl_accountmanager);
		this.rlOpinionfeedBack = (RelativeLayout)findViewById(R.id.rl_opinionfeedback);
		this.rlNewVersionsCheck = (RelativeLayout)findViewById(R.id.rl_newversionscheck);
		this.rlMoreAbout = (RelativeLayout)findViewById(R.id.rl_more_about);
		this.rlMoreHelp = (RelativeLayout)findViewById(R.id.rl_more_help);
		this.rlMoreDeleteCache = (RelativeLayout)findViewById(R.id.rl_more_deleteCache);
		this.rlSuggest = (RelativeLayout)findViewById(R.id.rl_more_suggest);
		this.tvAccount = (TextView)findViewById(R.id.tv_accountmanager);
		this.tvMoreClicklogin = (TextView)findViewById(R.id.tv_more_clicklogin);
		this.ivMoreUserIco = (ImageView)findViewById(R.id.iv_more_user_ico);	
		this.ivMoreNewIco = (ImageView)findViewById(R.id.iv_more_newVersion_ico);
		this.rlMoreQRCode = (RelativeLayout)findViewById(R.id.rl_more_qrcode);
		this.btMoreLoginOut = (Button)findViewById(R.id.bt_more_login_out);
		this.btMoreLogIn = (Button)findViewById(R.id.btn_more_login);
		setEventHandler();
        // Listeners are attached before the login state is loaded, so the buttons it makes visible
        // can already respond.
        initLoginUserInfo();	
	}
	
	/**
	 * 设置事件处理
	 */
	private void setEventHandler() 
	{
		this.btMoreLoginOut.setOnClickListener(this);
		this.rlMoreSetting.setOnClickListener(this);
		this.rlAccountManager.setOnClickListener(this);
		this.rlOpinionfeedBack.setOnClickListener(this);
		this.rlNewVersionsCheck.setOnClickListener(this);
		this.rlMoreAbout.setOnClickListener(this);
		this.rlMoreHelp.setOnClickListener(this);
		this.rlMoreDeleteCache.setOnClickListener(this);
		this.btMoreLogIn.setOnClickListener(this);
		this.rlMoreQRCode.setOnClickListener(this);
		this.rlSuggest.setOnClickListener(this);
	}
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		initLoginUserInfo();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initLoginUserInfo();
	}
	
	/**
	 * 实现OnClickListener接口所定义的界面事件处理函数
	 */
	public void onClick(View v) 
	{
		if(v.getId() == R.id.rl_accountmanager) {
			accountManager();
		} else if(v.getId() == R.id.rl_opinionfeedback){
			opinionFeedback();
		}else if(v.getId() == R.id.rl_newversionscheck) {
			// As on the about page, the dialog must be assigned before checkVersion so the result
			// callbacks find it.
			setUpdateDialog(new UpdateDialog(MorePage.this, R.style.MyDialog));
			checkVersion();
		}else if(v.getId() == R.id.bt_more_login_out){
			// The analytics profile is signed off after the inherited logout logic has run.
			loginOut();
			MobclickAgent.onProfileSignOff();
		}else if(v.getId() == R.id.btn_more_login){
			// The "HomePage" type extra tells the login screen which caller started it. This
			// screen is closed through backView right after the launch.
			Intent intent=new Intent(this, N_MHLoginAty.class);
			intent.putExtra("type", "HomePage");
			startActivity(intent);
			backView();
		}else if(v.getId() == R.id.rl_more_deleteCache){
			deleteCacheData();
		}else if(v.getId() == R.id.rl_more_about){
			showAboutActivity();
		}else if(v.getId() == R.id.rl_more_setting){
			showSettingActivity();
		}else if (v.getId() == R.id.rl_more_qrcode) {
			Intent intent = new Intent(this,QRCodePage.class);
			startActivity(intent);
		}else if(v.getId() == R.id.rl_more_suggest) {
			showSuggestActivity();
		}
	}
	
	public void setUpdateDialog(UpdateDialog updateDialog) 
	{
		this.updateDialog = updateDialog;
		this.updateDialog.setOnUpdateteClickListener(this);
		this.updateDialog.setUpdateDialogOnKeyDownListener(MorePage.this);
	}
	
	@Override
	public void comUpdateCallBack(String strFNewVername) 
	{
		updateDialog.showUpdateDialog(strFNewVername);
	}

	@Override
	public void unComUpdateCallBack(String strFNewVername) 
	{
		updateDialog.showUpdateDialog(strFNewVername);
	}

	@Override
	public void noUpdateCallBack() 
	{
		showNotUpdateToast();
	}

	/**
	 * 实现回退键捕获的接口方法
	 */
	@Override
	public boolean UpdateDialogOnKeyDownClick(int keyCode, KeyEvent event) 
	{
		// Returns true only for the back key, after closing the dialog. Other keys stay unhandled.
		boolean isHandlerEvent = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			updateDialog.OnClose();
			isHandlerEvent = true;
		}
		return isHandlerEvent;
	}
	
	@Override
	public void onUpdateClick()
	{
		handlerUpdate();
	}

	@Override
	public void onCancelUpdateClick() 
	{
		// Guards against a cancel when no check-version tap has created a dialog.
		if(updateDialog != null){
			updateDialog.OnClose();
		}
		handlerCancelUpdate();
	}

	@Override
	public void loginErrCallback() 
	{
		// A login error resets the stored account to an empty string.
		UserInfoData.getInstance(MorePage.this).setAccount("");
	}
	
	@Override
	public void updateUserNameCallback()
	{
		// Fills the account row with the name from the inherited getLoginUserName.
		tvAccount.setText(getLoginUserName());
	}

	@Override
	public void showLogingDialogCallback()
	{
		Intent login= new Intent(MorePage.this,N_MHLoginAty.class);
		login.putExtra("type", "MorePage");
		// This path tags the login screen with "MorePage" and waits for a result under request
		// code 3, unlike the plain launch from the login button.
		startActivityForResult(login,3);
	}

	@Override
	public void showClickLoginTextCallback() {
		this.tvMoreClicklogin.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideClickLoginTextCallback() {
		this.tvMoreClicklogin.setVisibility(View.GONE);
	}

	@Override
	public void showNewVersionIcoCallback() {
		this.ivMoreNewIco.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideNewVersionIcoCallback() {
		this.ivMoreNewIco.setVisibility(View.GONE);
	}

	@Override
	public void showUserIcoCallback() {
		this.ivMoreUserIco.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideUserIcoCallback() {
		this.ivMoreUserIco.setVisibility(View.GONE);
	}

	@Override
	public void showLoginOutButtonCallback() {
		// The logout and login buttons are kept mutually exclusive: each callback shows one and
		// removes the other from the layout.
		this.btMoreLoginOut.setVisibility(View.VISIBLE);
		this.btMoreLogIn.setVisibility(View.GONE);
	}

	@Override
	public void hideLoginOutButtonCallback() {
		this.btMoreLoginOut.setVisibility(View.GONE);
		this.btMoreLogIn.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		// Clears view references after the base teardown.
		super.onDestroy();
		this.rlMoreSetting=null;
		this.rlAccountManager=null;
		this.rlOpinionfeedBack=null;
		this.rlNewVersionsCheck=null;
		this.rlMoreAbout=null;
		this.rlMoreHelp=null;
		this.btMoreLoginOut=null;
		this.tvMoreClicklogin=null;
		this.ivMoreUserIco=null;
		this.tvAccount=null;
	}
}
