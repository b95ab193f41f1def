/*
 * Abstract activity holding the logic of the "more" page: login state display, account actions,
 * logout and version checks. Subclasses supply every visual change through the abstract *Callback
 * methods. Login state comes from UserInfoData and update availability from ComData. checkVersion
 * sends device identifiers to VersionCompareConn, whose reply lands in versionCompareResponse;
 * that method records updateURL and isForceUpdate for later use by handlerUpdate and
 * handlerCancelUpdate. loginSucces and loginOut rewrite the stored Database user and refresh the
 * activity registered as "logic".
 */
package com.belsario.business.jw.more.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.newjw.set.view.NewJwAboutPage;
import com.belsario.business.loading.data.VersionCompare;
import com.belsario.business.loading.protocol.IVersionCompareInterface;
import com.belsario.business.loading.protocol.impl.VersionCompareConn;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.login.protocol.ILoginInterface;
import com.belsario.business.mh.more.view.SettingPage;
import com.belsario.business.mh.more.view.UserInfoPage;
import com.belsario.common.database.Database;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

public abstract class JwMorePageFun extends AppBaseActivity implements IVersionCompareInterface,ILoginInterface{
	//版本更新
	private boolean isForceUpdate; //true 强制更新  false 不強制更新
	private boolean isReconn;
	private String updateURL;
	
	public JwMorePageFun(){
		
		// The activity passes itself to the base class's addView at construction, before onCreate
		// runs.
		addView(this);
		
	}
	
	
	/**
	 * 根据登录状态调用不同的方法显示
	 */
	public void initLoginUserInfo(){
		// Logged in shows the name, icon and logout button and hides the login text; logged out
		// does the opposite, except the name is not updated.
		if(isLogin()){
			updateUserNameCallback();
			hideClickLoginTextCallback();
			showUserIcoCallback();
			showLoginOutButtonCallback();
		}else {
			showClickLoginTextCallback();
			hideUserIcoCallback();
			//没有用户登录的时候不显示登出按钮
			hideLoginOutButtonCallback();
		}
	}

	public void initUpdateInfo(){
		if(isUpdate()){
			showNewVersionIcoCallback();
		}else {
			hideNewVersionIcoCallback();
		}
	}
	
	
	/**
	 * 版本更新检测
	 */
	public void checkVersion() {
		String PhoneModel, AndroidVersion, imei, imsi, sim;
		imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId();
		imsi = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId();
		PhoneModel = Build.VERSION.RELEASE;
		AndroidVersion = Build.MODEL;
		sim = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getLine1Number();
		// Each identifier that TelephonyManager or Build returns as null is replaced with "", so
		// the request never carries null values.
		if (imei == null) {
			imei = "";
		}
		if (imsi == null) {
			imsi = "";
		}
		if (PhoneModel == null) {
			PhoneModel = "";
		}
		if (AndroidVersion == null) {
			AndroidVersion = "";
		}
		if (sim == null) {
			sim = "";
		}
		new VersionCompareConn(imei, imsi, PhoneModel, AndroidVersion, sim,
				"", FileManager.getVersionCode(this), this, FileManager.getVersionIp(this)
				+ "/zfmobile_versionMB/webservice/version/VersionVerifyXmlService");
	}

	/**
	 * 更新版本
	 */
	public void updateVersion(String strUpdateURL) {
		// 启动浏览器更新
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(strUpdateURL));
		// The process is killed right after the browser intent starts, so the app exits while the
		// update URL opens.
		startActivity(intent);
		// 退出系统
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	public void versionCompareResponse(VersionCompare data) {
		// A non-empty server address replaces the stored IP that later requests build their URLs
		// from.
		if (!data.getServerAddress().equals("")) {
			FileManager.setIp(data.getServerAddress(), this);
		}

		// Status 1 means a forced update, 2 an optional one, and any other value means no update.
		// The "$$" markers become line breaks, so "Fixes$$Speed" displays on two lines.
		if (data.getStatus() == 1) {
			isForceUpdate = true;
			updateURL = data.getUrl();
			comUpdateCallBack(data.getPrompt().replace("$$", "\n"));
		} else if (data.getStatus() == 2) {
			isForceUpdate = false;
			updateURL = data.getUrl();
			unComUpdateCallBack(data.getPrompt().replace("$$", "\n"));
		} else {
			noUpdateCallBack();
			ComData.getInstance().setIsUdate(false);
			hideNewVersionIcoCallback();
		}
	}
	
	@Override
	public void versionCompareErr(String txt) {
		// A timeout retries checkVersion only while isReconn is true, and clears it first so a
		// second timeout falls through to the toast.
		if (txt.equals("网络连接超时!") && isReconn) {
			isReconn = false;
			checkVersion();
		} else {
			contextUtil.gotoBottomToast(this, txt);
		}
	}

	/**
	 * 更新结果提示
	 */
	public void showNotUpdateToast() {
		contextUtil.gotoBottomToast(this, getResources().getString(
				R.string.msg_notupdatetoast));
	}

	public void showCheckVersionFailToast() {
		contextUtil.gotoBottomToast(this, getResources().getString(
				R.string.msg_checkversionfail));
	}

	@Override
	public void loginSucces(String data) throws Exception {
		// 保存登录信息，同时存入数据库
		// 从传递的数据拆分出单个数据，此数据流拼接格式为 用户名称#用户Id
		UserInfoData.getInstance(this).setLogin(true);
		Database.getInstance(this).deleteUser();
		// data must look like "name#42": index 1 ("42") becomes the first insertUser argument and
		// index 0 ("name") the name. Without a "#", index 1 throws out of loginSucces.
		Database.getInstance(this).insertUser(data.split("#")[1], "",data.split("#")[0],
				UserInfoData.getInstance(this).getPassword(), "", "","","","","", "", "", "", "");
		// 登录成功后显示用户名
		UserInfoData.getInstance(this).setName(data.split("#")[0]);
		updateUserNameCallback();
		// 隐藏登录文本按钮
		hideClickLoginTextCallback();
		// 显示登录的用户ICO、显示用户登出按钮
		showUserIcoCallback();
		showLoginOutButtonCallback();

		// The activity registered as "logic" is cast to LogicActivity so its unread count view can
		// be refreshed after login.
		LogicActivity logicActivity = (LogicActivity)ComData.getInstance().screenManager.getActivity("logic");
		logicActivity.refreshUnreadCountView();
		
		//创建以当前账号为标识的缓存目录
		FileManager.createPath(FileManager.getCacheFileRootPath(this) + UserInfoData.getInstance(this).getAccount());
	}
	
	/**
	 * 登录出错的回调结果
	 */
	@Override
	public void loginErr(String txt) {
		contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_login_error_text));
		//登录出错回调
		loginErrCallback();
	}
	
	
	/**
	 * 账户管理
	 */
	public void accountManager(){
		if(!isLogin()){
			//显示登录Dialog回调
			showLogingDialogCallback();
		}else {
			startActivity(new Intent(JwMorePageFun.this, UserInfoPage.class));
		}
	}

	/**
	 * 意见反馈
	 */
	public void opinionFeedback() {
		showNoOpenToast();
	}

	/**
	 * 关于
	 */
	public void showAboutActivity() {
		startActivity(new Intent(JwMorePageFun.this, NewJwAboutPage.class));
	}
	
	/**
	 * 设置
	 */
	public void showSettingActivity() {
		startActivity(new Intent(JwMorePageFun.this, SettingPage.class));
	}

	/**
	 * 帮助
	 */
	public void showHelpActivity() {
		showNoOpenToast();
	}

	private void showNoOpenToast(){
		Toast.makeText(this, "此功能暂未开放", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 用户登出
	 */
	public void loginOut(){
		// 登出后需要从数据库清除信息
		Database.getInstance(this).deleteUser();
		// 删除后重新从数据库载入用户数据
		Database.getInstance(this).selectUserRow();

		// Both the context-taking and the plain getInstance forms are cleared, since this file
		// reads UserInfoData through each.
		UserInfoData.getInstance(this).onDestroy();
		UserInfoData.getInstance().onDestroy();
		// 清除未读邮件数量
		SharedPreferences MyPreferences= getSharedPreferences("emailUnreadCount",Activity.MODE_PRIVATE);

		Editor editor = MyPreferences.edit();     
		// The unread count is set to 0 and committed before the "logic" activity refreshes, so the
		// view shows zero.
		editor.putInt("emailUnreadCount",0); //邮件
		editor.commit();  
		
		LogicActivity logicActivity = (LogicActivity)ComData.getInstance().screenManager.getActivity("logic");
		logicActivity.refreshUnreadCountView();
	
		//隐藏登录文本按钮
		hideClickLoginTextCallback();
		// 登出后清除用户名称
		updateUserNameCallback();
		// 显示用户ICO、隐藏用户登出按钮
		showUserIcoCallback();
		hideLoginOutButtonCallback();
	}
	
	/**
	 * 获得当前登陆用户名称
	 * @return
	 */
	public String getLoginUserName(){
		String userName;
		if(isLogin()){//已经登录
			userName = "";
			// When logged in with an empty name, an empty string is returned rather than the
			// account-manager label.
			if(!UserInfoData.getInstance().getName().equals("")){
				userName = UserInfoData.getInstance().getName();
			}
		}else{
			userName = getResources().getString(R.string.str_tv_accountmanager);
		}
		return userName;
	}
	
	
	/**
	 * 获取登录用户的头像Ico
	 * @return
	 */
	public int getLogingUserIco(){
		int TXDrawableID;
		//目前只设置这一个头像
		TXDrawableID = R.drawable.ico_user;
		return TXDrawableID;
	}
	
	/**
	 * 判断用户是否是登录状态
	 * @return
	 */
	public boolean isLogin(){
		// Login state is read from the UserInfoData singleton, which loginSucces sets to true.
		return UserInfoData.getInstance(this).getLogin();
	}
	
	/**
	 * 判断当前是否可以更新
	 * @return
	 */
	public boolean isUpdate(){
		// The update flag is held in ComData; versionCompareResponse and handlerCancelUpdate set
		// it to false.
		return ComData.getInstance().getIsUpdate();
	}

	public void deleteCacheData(){
		FileManager.showCacheDataDialog(this);
	}


	public abstract void updateUserNameCallback();//更新用户名称ico
	public abstract void showLogingDialogCallback();//登录
	public abstract void showUserIcoCallback();//显示用户ico头像
	public abstract void hideUserIcoCallback();//隐藏用户ico头像
	public abstract void showNewVersionIcoCallback();//显示新版本标志
	public abstract void hideNewVersionIcoCallback();//隐藏新版本标志
	public abstract void showClickLoginTextCallback();//显示点击登录文本
	public abstract void hideClickLoginTextCallback();//隐藏点击登录文本
	public abstract void showLoginOutButtonCallback();//显示登出按钮
	public abstract void hideLoginOutButtonCallback();//隐藏登出按钮
	public abstract void comUpdateCallBack(String prompt);//显示强制升级对话框回调
	public abstract void unComUpdateCallBack(String prompt);//显示非强制升级对话框回调
	public abstract void noUpdateCallBack();//当前没有版本升级
	public abstract void loginErrCallback();//获取登录信息错误回调
	
	/**
	 * 升级触发事件
	 */
	public void handlerUpdate() {
		// Opens the URL saved by the most recent versionCompareResponse with status 1 or 2.
		updateVersion(updateURL);
	}
	
	/**
	 * 取消更新，强制升级时退出程序
	 */
	public void handlerCancelUpdate() {
		// Cancelling a forced update ends the process. Cancelling an optional one clears the
		// update flag and shows the new-version icon through the subclass.
		if (isForceUpdate) {
			killProcess();
		} else {
			ComData.getInstance().setIsUdate(false);
			// 回调方法
			showNewVersionIcoCallback();
		}
	}
}
