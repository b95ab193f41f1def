/*
 * Abstract base for a "more" settings page: it decides what to show, and subclasses carry it out
 * through the abstract callbacks. Login state comes from UserInfoData and update state from
 * ComData. checkVersion sends device details to the version service. versionCompareResponse then
 * records whether the update is forced and its URL, which handlerUpdate and handlerCancelUpdate
 * act on later. loginSucces and loginOut rewrite the stored user, refresh the unread badge on the
 * "logic" activity and switch the login controls.
 */
package com.belsario.business.newoa.set.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.loading.data.VersionCompare;
import com.belsario.business.loading.protocol.IVersionCompareInterface;
import com.belsario.business.loading.protocol.impl.VersionCompareConn;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.login.protocol.ILoginInterface;
import com.belsario.business.mh.more.view.SettingPage;
import com.belsario.business.mh.more.view.UserInfoPage;
import com.belsario.business.newoa.set.view.NewOaAboutPage;
import com.belsario.common.database.Database;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

/**
 * 更多页面的功能基类
 *
 */
public abstract class NewOaMorePageFun extends AppBaseActivity implements IVersionCompareInterface, ILoginInterface{	

	/**当前版本是否为强制更新*/
	private boolean isForceUpdate;
	/**
	 * Allows one retry of checkVersion on a timeout; it is cleared before the retry, so a second
	 * timeout shows a toast instead.
	 */
	private boolean isReconn;
	/**应用更新下载的地址*/
	private String updateURL;
	

	 /**
	  * Registers this instance through addView at construction.
	  */
	 public NewOaMorePageFun(){
			addView(this);
		}


	/**
	 * 初始化登陆用户信息
	 *
	 */
	public void initLoginUserInfo(){
		// 初始化用户登录信息
		 if (isLogin()){
			 //隐藏登录按钮 显示登录用户信息
			 updateUserNameCallback();
			 hideClickLoginTextCallback();
			 showUserIcoCallback();
		     showLoginOutButtonCallback();
		 }else{
			 showClickLoginTextCallback();
			 hideUserIcoCallback();
       	     hideLoginOutButtonCallback();
		 }

	}

	/**
	 * 初始化更新信息
	 *
	 */
	public void initUpdateInfo(){
		// Reads the shared ComData flag, which versionCompareResponse and handlerCancelUpdate
		// clear.
		if (isUpdate()){
			 showNewVersionIcoCallback();
		 }else{
			 hideNewVersionIcoCallback();
		 }

	}

	/**
	 * 检测版本更新
	 *
	 */
	public void checkVersion(){
		// Device id, subscriber id and line number come from TelephonyManager. Any null value,
		// including the OS release and model, becomes "" so that the request never carries a null.
		String phone_id      = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId();
	    String phone_imsi    = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
	    String phone_version = android.os.Build.VERSION.RELEASE;
	    String phone_model   = android.os.Build.MODEL;
	    String phone_number = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getLine1Number();

	    if(phone_id == null)phone_id = "";
	    if(phone_imsi == null)phone_imsi = "";
	    if(phone_version == null)phone_version = "";
	    if(phone_model == null)phone_model = "";
	    if(phone_number == null)phone_number = "";

	    //发请求
	    new VersionCompareConn(phone_id, phone_imsi, phone_version,
                phone_model,phone_number, "",FileManager.getVersionCode(this),this,
                new StringBuilder(String.valueOf(FileManager.getVersionIp(this))).append("/zfmobile_versionMB/webservice/version/VersionVerifyXmlService").toString());
	}


	/**
	 * 更新方法
	 *
	 */
	public void updateVersion(String updateURL){
		// Opens the download URL in a viewing app, then ends this app's own process.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(updateURL));
		startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
	}


	/***
	 *  版本更新接口返回结果
	 */
	@Override
	public void versionCompareResponse(VersionCompare data) {
		//服务端返回的地址不为空时，更新ip
		if(!data.getServerAddress().equals("")){
			FileManager.setIp(data.getServerAddress(),this);
		}

		// Status 1 means a forced update, 2 an optional update, and any other value no update. In
		// the prompt, "$$" becomes a line break; for example "A$$B" turns into "A\nB".
		if(data.getStatus() == 1){
			//最新版本,强制更新
			isForceUpdate = true;
			updateURL =data.getUrl();
			comUpdateCallBack(data.getPrompt().replace("$$", "\n"));
		}
		else if(data.getStatus() == 2){
			//最新版本，可以不更新
			isForceUpdate = false;
			updateURL =data.getUrl();
			unComUpdateCallBack(data.getPrompt().replace("$$", "\n"));//强制回车
		}else{
			noUpdateCallBack();
			//不更新
			ComData.getInstance().setIsUdate(false);
			hideNewVersionIcoCallback();
		}
	}


	/***
	 * 版本更新接口返回错误
	 */
	@Override
	public void versionCompareErr(String msg) {
		// A retry happens only for that exact timeout text while isReconn is true; any other error
		// is shown as a toast.
		if(msg.equals("网络连接超时!")&&isReconn==true){
			//第一次连接时(认为第一次连接获取不到ip)
			isReconn = false;
			checkVersion();
		}else
			contextUtil.gotoBottomToast(this, msg);
		}


	public void showNotUpdateToast(){
		contextUtil.gotoBottomToast(this,  getResources().getString(R.string.msg_notupdatetoast));
	}

	public void showCheckVersionFailToast(){
		contextUtil.gotoBottomToast(this,  getResources().getString(R.string.msg_checkversionfail));
	}

	/**===========================登录 相关=================================*/
	/***
	 * 登录成功
	 */
	@Override
	public void loginSucces(String username1) throws Exception {
		UserInfoData.getInstance(this).setLogin(true);
        Database.getInstance(this).deleteUser();
		Database.getInstance(this).insertUser(username1.split("#")[1],"",
				username1.split("#")[0], UserInfoData.getInstance(this).getPassword(),
				"","","","","","","","","","");

		//更新用户名显示的文字
		UserInfoData.getInstance(this).setName(username1.split("#")[0]);
		updateUserNameCallback();

		 hideClickLoginTextCallback();
		 showUserIcoCallback();
         showLoginOutButtonCallback();

         // The cast requires the activity registered as "logic" to be a LogicActivity, present so
         // its unread count can be refreshed.
         LogicActivity logicActivity = (LogicActivity) (ComData.getInstance().screenManager.getActivity("logic"));
			logicActivity.refreshUnreadCountView();

        FileManager.createPath(new StringBuilder(String.valueOf(FileManager.getCacheFileRootPath(this))).append(UserInfoData.getInstance(this).getAccount()).toString());
	}


	/***
	 * 登录失败
	 */
	@Override
	public void loginErr(String msg) {
		//登录失败提示
		contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_login_error_text));

		//子类实现
		loginErrCallback();
	}


	/**============================get 方法===================================*/

	/**
	 * 获取登录用户名字
	 */
	public String getLoginUserName(){

		// A logged-in user with an empty name gets ""; a logged-out user gets the account-manager
		// label.
		String loginUserName = "";
		if (isLogin()){
			//用户名不为空，则用用户名
			if (!UserInfoData.getInstance().getName().equals("")){
				loginUserName = UserInfoData.getInstance().getName();
			}
		}else{
			loginUserName = getResources().getString(R.string.str_tv_accountmanager);
		}
		   return loginUserName;
	}

	/**
	 * 获取登录用户图标
	 */
	public int getLogingUserIco(){

		return R.drawable.ico_user;
	}

	/**
	 * 获取登录状态
	 */
	public boolean isLogin(){
		return UserInfoData.getInstance(this).getLogin();
	}


	/**
	 * 获取更新状态
	 */
	public boolean isUpdate(){
		return ComData.getInstance().getIsUpdate();
	}

    /**
	 * 删除缓存数据
	 */
	public void deleteCacheData(){
        FileManager.showCacheDataDialog(this);

    }

	/**============================抽象方法===================================*/
	public abstract void hideClickLoginTextCallback();//隐藏登陆按钮
	public abstract void showClickLoginTextCallback();//显示登陆按钮
	public abstract void updateUserNameCallback();//显示登陆用户名字
	public abstract void showUserIcoCallback();//显示登陆用户图标
	public abstract void hideUserIcoCallback();//隐藏登陆用户图标
	public abstract void showNewVersionIcoCallback();//显示新版标志
	public abstract void hideNewVersionIcoCallback();//隐藏新版标志
	public abstract void comUpdateCallBack(String prompt);//强制更新
	public abstract void unComUpdateCallBack(String prompt);//非强制更新
	public abstract void noUpdateCallBack();//不更新
	public abstract void showLoginOutButtonCallback();
	public abstract void hideLoginOutButtonCallback();
	public abstract void showLogingDialogCallback();//点击登陆触发
	public abstract void loginErrCallback();//登陆错误回调

	/**
	 * 处理更新
	 */
	public void handlerUpdate(){
		// The URL comes from versionCompareResponse and is null until a status 1 or 2 response has
		// arrived.
		updateVersion(updateURL);
	}

	
	/**
	 * 处理取消更新
	 */
	public void handlerCancelUpdate(){
		// Cancelling a forced update ends the process. Cancelling an optional one clears the
		// update flag but keeps the new-version icon shown.
		if(isForceUpdate){
			//强制更新
			killProcess();
		}else{
			ComData.getInstance().setIsUdate(false);
			//非强制
			showNewVersionIcoCallback();
		}
	}
	

	/**
	 * 账户管理
	 */
	public void accountManager(){
		// A logged-out user gets the login dialog; a logged-in user opens the user info page.
		if (!this.isLogin()){
			//显示登陆框
			showLogingDialogCallback();
		}else{			
			startActivity(new Intent(this,UserInfoPage.class));
		}
	}
	
	/**
	 * 信息反馈
	 */
	public void opinionFeedback(){
		showNoOpenToast();
	}
	/**
	 * 关于我们
	 */
    public void showAboutActivity(){

        startActivity(new Intent(NewOaMorePageFun.this,NewOaAboutPage.class));
    }
	/**
	 * 设置
	 */
    public void showSettingActivity(){
        startActivity(new Intent(NewOaMorePageFun.this,SettingPage.class));
    }
	/**
	 * 帮助
	 */
    public void showHelpActivity(){
		showNoOpenToast();
	}

	private void showNoOpenToast(){
		Toast.makeText(this, "此功能暂未开放", Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * 登出
	 */
	public void loginOut(){	
		// Deletes the stored user, then clears both UserInfoData instances, the one taking a
		// context and the one without.
		Database.getInstance(this).deleteUser();
		Database.getInstance(this).selectUserRow();
		UserInfoData.getInstance(this).onDestroy();
		UserInfoData.getInstance().onDestroy();

		// The unread count is reset to 0 with a synchronous commit before the "logic" activity
		// refreshes, so the badge reads the new value.
		SharedPreferences MyPreferences = getSharedPreferences("emailUnreadCount", 0);
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putInt("emailUnreadCount", 0);
		editor.commit();
		LogicActivity logicActivity = (LogicActivity) (ComData.getInstance().screenManager.getActivity("logic"));
		logicActivity.refreshUnreadCountView();

		// Updates the login controls and hides the logout button.
		hideClickLoginTextCallback();
		updateUserNameCallback();
		showUserIcoCallback();
        hideLoginOutButtonCallback();
	}



}
