/*
 * Holds the logic behind a More screen and leaves every visible change to abstract callbacks that
 * the subclass implements. Login state comes from UserInfoData and the update flag from ComData;
 * each init method reads one of them and calls the matching show or hide callbacks. checkVersion
 * starts a VersionCompareConn with this object as its listener. versionCompareResponse stores
 * isForceUpdate and updateURL, which handlerUpdate and handlerCancelUpdate use once the user
 * answers the dialog. Login and logout update the database, the stored user data and the logic
 * screen.
 */
package com.belsario.business.oa.about.controller;

import android.content.Context;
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
 * 更多控制类
 * 
 * @ClassName: OaMorePageFun
 */
public abstract class OaMorePageFun extends AppBaseActivity implements IVersionCompareInterface,ILoginInterface{
	
	/** 是否强制更新 */
	private boolean isForceUpdate;
	/** 获取更新失败是否重新获取 */
	private boolean isReconn;
	/** 更新URL地址 */
	private String updateURL;
	
	/**
	 * 构造函数
	 */
	public OaMorePageFun() {
		addView(this);
	}
	
	/**
	 * 初始化登录用户信息
	 */
	public void initLoginUserInfo() {
		//是否登录
		if (isLogin()) {
			// When logged in, the name is refreshed first and then the hint, avatar and logout
			// button are switched. When not logged in, only those three change and the name label
			// is left as it was.
			updateUserNameCallback();//更新账户说明显示
			hideClickLoginTextCallback();//隐藏点击登录提示
			showUserIcoCallback();//用户头像显示
			showLoginOutButtonCallback();//显示注销按钮
		} else {
			showClickLoginTextCallback();//显示点击登录回调
			hideUserIcoCallback();//隐藏用户图标
			hideLoginOutButtonCallback();//隐藏注销按钮
		}
	}
	
	/**
	 * 初始化更新信息
	 */
	public void initUpdateInfo() {
		//是否更新,如果更新则更新ICO显示
		if (isUpdate()) {
			showNewVersionIcoCallback();//显示更新ico
		} else {
			hideNewVersionIcoCallback();//隐藏更新
		}
	}
	
	
	/**
	 * 检测版本
	 */
	public void checkVersion() {

		// getDeviceId, getSubscriberId and getLine1Number can return null, for example with no
		// SIM; each null below becomes an empty string.
		String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		String imsi = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		String software = Build.VERSION.RELEASE;
		String userAgent = Build.MODEL;
		String tel = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		
		if (imei == null) {
			imei = "";
		}

		if (imsi == null) {
			imsi = "";
		}

		if (software == null) {
			software = "";
		}

		if (userAgent == null) {
			userAgent = "";
		}

		if (tel == null) {
			tel = "";
		}

		// The request goes to the version IP from FileManager plus a fixed service path, with an
		// empty sixth argument and the stored version code. The reply comes back through
		// versionCompareResponse or versionCompareErr.
		new VersionCompareConn(imei, imsi, software, userAgent, tel, "", 
					FileManager.getVersionCode(this), 
					this, FileManager.getVersionIp(this) + "/zfmobile_versionMB/webservice/version/VersionVerifyXmlService");
	}
	
	/**
	 * 连接更新地址
	 * @param url
	 */
	public void updateVersion(String url) {
		// Passes the URL to whatever app handles VIEW intents, then kills this app's process as
		// soon as startActivity returns.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		this.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * 获取版本检测返回值
	 */
	@Override
	public void versionCompareResponse(VersionCompare data) {
		if (!data.getServerAddress().equals("")) {
			FileManager.setIp(data.getServerAddress(), this);
		}
		// Status 1 means a forced update and status 2 an optional one; both keep the URL in
		// updateURL for handlerUpdate. Any other status counts as no update, so ComData's flag is
		// cleared and the icon is hidden.
		if (data.getStatus() == 1) {// 强制更新
			isForceUpdate = true;
			updateURL = data.getUrl();
			// The server marks line breaks with $$, so a prompt of A$$B is shown as A and B on two
			// lines.
			comUpdateCallBack(data.getPrompt().replace("$$", "\n"));
		} else if (data.getStatus() == 2) {// 非强制更新
			isForceUpdate = false;
			updateURL = data.getUrl();
			unComUpdateCallBack(data.getPrompt().replace("$$", "\n"));
		} else {
			noUpdateCallBack();// 无需更新
			ComData.getInstance().setIsUdate(false);
			hideNewVersionIcoCallback();// 隐藏新版本ico
		}
	}
	
	/**
	 * 版本检测连接异常获取
	 */
	@Override
	public void versionCompareErr(String errMessage) {
		// A timeout message triggers one more checkVersion only while isReconn is true. The flag
		// is cleared first, so a second timeout is shown as a toast instead of retrying again.
		if (errMessage.equals("网络连接超时!") && isReconn) {
			isReconn = false;
			checkVersion(); 
		} else {
			contextUtil.gotoBottomToast(this, errMessage);				
		}
	}
	
	/**
	 * 无需更新提示信息
	 */
	public void showNotUpdateToast() {
		contextUtil.gotoBottomToast(this, getResources().getString(
				R.string.msg_notupdatetoast));
	}
	
	/**
	 * 更新错误提示信息
	 */
	public void showCheckVersionFailToast() {
		contextUtil.gotoBottomToast(this, getResources().getString(
				R.string.msg_checkversionfail));
	}

	@Override
	public void loginSucces(String userInfo) throws Exception {
		UserInfoData.getInstance(this).setLogin(true);
		Database.getInstance(this).deleteUser();
		// userInfo is split on #. For abc#123, 123 becomes the first insertUser field, and abc
		// becomes the third field and the stored name. Input without # makes index 1 throw after
		// the login flag is already true.
		Database.getInstance(this).insertUser(
				userInfo.split("#")[1], "", userInfo.split("#")[0],
				UserInfoData.getInstance(this).getPassword(), "", "", "", "",
				"", "", "", "", "", "");
		UserInfoData.getInstance(this).setName(userInfo.split("#")[0]);
		updateUserNameCallback();//更新账户说明显示
		
		hideClickLoginTextCallback();//隐藏点击登录提示
		showUserIcoCallback();//用户头像显示
		showLoginOutButtonCallback();//显示注销按钮
		
		// 界面刷新
		LogicActivity logicActivity = (LogicActivity) ComData.getInstance().screenManager
				.getActivity("logic");
		// Looks up the activity stored under logic in the screen manager, casts it, and makes it
		// redraw its unread counts.
		logicActivity.refreshUnreadCountView();
		
		//创建用户的缓存文件夹
		FileManager.createPath(FileManager.getCacheFileRootPath(this)+UserInfoData.getInstance(this).getAccount());
	}
	
	@Override
	public void loginErr(String err) {
		// 登录错误提示信息打印在该类
		contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_login_error_text));
		
		loginErrCallback();//错误登录回调
	}
	
	/**
	 * 错误登陆回调显示
	 */
	public abstract void loginErrCallback();
	
	/**
	 * 更新用户显示回调
	 */
	public abstract void updateUserNameCallback();
	
	/**
	 * 有更新时候的回调
	 */
	public abstract void comUpdateCallBack(String prompt);
	/**
	 * 非强制更新回调
	 */
	public abstract void unComUpdateCallBack(String prompt);
	/**
	 * 无更新回调提示
	 */
	public abstract void noUpdateCallBack();
	
	/**
	 * 隐藏点击登录回调
	 */
	public abstract void hideClickLoginTextCallback();
	/**
	 * 显示点击登录回调
	 */
	public abstract void showClickLoginTextCallback();
	/**
	 * 隐藏新版本Ico
	 */
	public abstract void hideNewVersionIcoCallback();
	/**
	 * 显示新的版本的ico
	 */
	public abstract void showNewVersionIcoCallback();
	/**
	 * 显示用户的ICO回调
	 */
	public abstract void showUserIcoCallback();
	/**
	 * 显示注销按钮
	 */
	public abstract void showLoginOutButtonCallback();
	/**
	 * 隐藏用户ICO
	 */
	public abstract void hideUserIcoCallback();
	/**
	 * 显示登录对话框回调
	 */
	public abstract void showLogingDialogCallback();
	/**
	 * 隐藏注销按钮
	 */
	public abstract void hideLoginOutButtonCallback();

	/**
	 * 进入账号管理
	 */
	public void accountManager() {
		//是否登录回调，未登录显示登录
		if (!isLogin()) {
			// Without a login, the subclass's showLogingDialogCallback runs instead of opening
			// UserInfoPage.
			showLogingDialogCallback();//显示登陆对话框
		//跳转到账号管理页面
		} else {
			startActivity(new Intent(this, UserInfoPage.class));
		}
	}
	/**
	 * 意见反馈
	 */
	public void opinionFeedback() {
		showNoOpenToast();
	}
	/**
	 * 进入关于
	 */
	public void showAboutActivity() {
		startActivity(new Intent(this, NewOaAboutPage.class));
	}
	/**
	 * 进入设置
	 */
	public void showSettingActivity() {
		startActivity(new Intent(this, SettingPage.class));
	}
	/**
	 * 进入帮助
	 */
	public void showHelpActivity() {
		showNoOpenToast();
	}
	
	/**
	 * 显示未开放提示
	 */
	private void showNoOpenToast() {
		// Feedback and help both end here with a short fixed toast.
		Toast.makeText(this, "此功能暂未开放", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 注销
	 */
	public void loginOut() {
		// Clears the stored user row, calls onDestroy through both getInstance forms and resets
		// the saved unread mail count to 0. It then refreshes the logic screen and updates the
		// display callbacks.
		Database.getInstance(this).deleteUser();
		Database.getInstance(this).selectUserRow();
		UserInfoData.getInstance(this).onDestroy();
		UserInfoData.getInstance().onDestroy();
		
		SharedPreferences emailUnreadCountdata = this.getSharedPreferences("emailUnreadCount", 0);
		SharedPreferences.Editor emailUnreadCountEditor = emailUnreadCountdata.edit();
		emailUnreadCountEditor.putInt("emailUnreadCount", 0);
		emailUnreadCountEditor.commit();

		// 界面刷新
		LogicActivity logicActivity = (LogicActivity) ComData.getInstance().screenManager
				.getActivity("logic");
		logicActivity.refreshUnreadCountView();

		hideClickLoginTextCallback();//隐藏点击登录提示
		updateUserNameCallback();//更新登录位置
		showUserIcoCallback();//显示用户图标
		hideLoginOutButtonCallback();//隐藏注销按钮
	}
	
	/**
	 * 获取登陆用户名
	 * @return
	 */
	public String getLoginUserName() {
		// Logged in with a non-empty name gives that name, and logged in with an empty name gives
		// an empty string. When not logged in, it gives the account-manager label from resources.
		String userName = "";
		if (isLogin()) {
			if (!UserInfoData.getInstance().getName().equals("")) {
				userName = UserInfoData.getInstance().getName();
			}
		} else {
			userName = getResources().getString(R.string.str_tv_accountmanager);
		}
		
		return userName;
	}
	
	/**
	 * 获取登陆用户头像
	 * @return
	 */
	public int getLogingUserIco() {
		return R.drawable.ico_user;
	}
	
	/**
	 * 是否登陆
	 * @return bool
	 */
	public boolean isLogin() {
		return UserInfoData.getInstance(this).getLogin();
	}
	/**
	 * 是否更新
	 * @return bool
	 */
	public boolean isUpdate() {
		// Reads the shared ComData flag, which versionCompareResponse and handlerCancelUpdate set
		// to false.
		return ComData.getInstance().getIsUpdate();
	}
	
	/**
	 * 清除缓存
	 */
	public void deleteCacheData() {
		// 显示缓存文件
		FileManager.showCacheDataDialog(this);
	}
	
	/**
	 * 处理更新
	 */
	public void handlerUpdate() {
		//跳转更新连接
		updateVersion(updateURL);
	}
	
	/**
	 * 处理取消更新
	 */
	public void handlerCancelUpdate() {
		/**
		 * 处理是强制更新还是非强制更新
		 */
		if (isForceUpdate) {
			//处理退出程序
			killProcess();
		} else {
			// Cancelling a forced update ends the app via killProcess. Cancelling an optional
			// update clears ComData's update flag and then calls showNewVersionIcoCallback.
			ComData.getInstance().setIsUdate(false);
			showNewVersionIcoCallback();//显示检测更新回调
		}
	}
	
}
