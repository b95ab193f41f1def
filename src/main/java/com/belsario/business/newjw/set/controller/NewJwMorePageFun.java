/*
 * Controller base for the settings screen: it tracks login state, runs the version check and
 * handles logout and navigation, and it changes the screen only through the abstract callbacks a
 * subclass fills in. checkVersion collects device fields and opens a VersionCompareConn with this
 * instance as the listener. The reply arrives in versionCompareResponse or versionCompareErr. A
 * reply that offers an update stores the URL and the forced flag, and handlerUpdate and
 * handlerCancelUpdate read them later. loginSucces and loginOut change the shared UserInfoData,
 * the user database and the unread count on the "logic" activity, then redraw through the same
 * callbacks that initLoginUserInfo uses.
 */
package com.belsario.business.newjw.set.controller;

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
import com.belsario.business.newjw.set.view.NewFeedBackPage;
import com.belsario.business.newjw.set.view.NewJwAboutPage;
import com.belsario.common.database.Database;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

public abstract class NewJwMorePageFun extends AppBaseActivity implements
		IVersionCompareInterface, ILoginInterface {

	/**
	 * Set only by versionCompareResponse for status 1 or 2 and read by handlerUpdate; it stays
	 * null until such a reply has arrived.
	 */
	private String updateURL;
	/**
	 * True after a status 1 reply and false after status 2; handlerCancelUpdate uses it to choose
	 * between ending the process and just dismissing.
	 */
	private boolean isForceUpdate;
	/**
	 * Allows versionCompareErr to retry once on a timeout; it is cleared before the retry, so one
	 * setting gives at most one extra request.
	 */
	private boolean isReconn;
	
	
	/**
	 * Registration happens in the constructor, so it takes place before onCreate runs.
	 */
	public NewJwMorePageFun(){
		addView(this);
	}

	// 初始化登录用户信息
	public void initLoginUserInfo() {
		// The two branches show and hide the same login elements in opposite ways; only the
		// logged-in branch refreshes the user name.
		if (isLogin()) {
			updateUserNameCallback();
			hideClickLoginTextCallback();
			showUserIcoCallback();
			showLoginOutButtonCallback();
		} else {
			showClickLoginTextCallback();
			hideUserIcoCallback();
			hideLoginOutButtonCallback();
		}
	}

	// 初始化检查更新信息
	public void initUpdateInfo() {
		if (isUpdate()) {
			showNewVersionIcoCallback();
		} else {
			hideNewVersionIcoCallback();
		}
	}

	/*****************************************************************
	 * 更新版本模块 **************************************************************
	 * *****************
	 */
	public void checkVersion() {
		String imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getDeviceId();// 硬件唯一标识码
		String imsi = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getSubscriberId(); // 取出IMSI
		String sdkVersion = Build.VERSION.RELEASE; // 系统版本号
		String model = Build.MODEL; // 手机型号
		String phoneNumber = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getLine1Number(); // 返回电话号码
		// TelephonyManager getters can return null, so each null field becomes "" before it is
		// passed to the connection.
		if (imei == null)
			imei = "";
		if (imsi == null)
			imsi = "";
		if (sdkVersion == null)
			sdkVersion = "";
		if (model == null)
			model = "";
		if (phoneNumber == null)
			phoneNumber = "";

		// The request URL is the stored version host from FileManager followed by a fixed service
		// path. The connection object is not kept, and its results come back to this instance
		// because this is passed as the listener.
		new VersionCompareConn(imei, imsi, sdkVersion, model, phoneNumber, "",
				FileManager.getVersionCode(NewJwMorePageFun.this), this, FileManager
						.getVersionIp(NewJwMorePageFun.this)
						+ "/zfmobile_versionMB/webservice/version/VersionVerifyXmlService");
	}

	/**
	 * ACTION_VIEW hands the URL to whatever activity can open it, and then this app kills its own
	 * process, so no code after this call runs.
	 */
	public void updateVersion(String updateUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(updateUrl));
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Any non-empty server address from the reply replaces the stored IP before the status is
	 * looked at, so the next checkVersion uses the new host.
	 */
	@Override
	public void versionCompareResponse(VersionCompare dataObj) {
		if (!dataObj.getServerAddress().equals("")) {
			FileManager.setIp(dataObj.getServerAddress(), NewJwMorePageFun.this);
		}

		// Status 1 means a forced update, 2 an optional one, and any other value no update. In the
		// prompt, "$$" becomes a line break, so "fix A$$fix B" is shown on two lines.
		if (dataObj.getStatus() == 1) {
			// 强制更新
			isForceUpdate = true;
			updateURL = dataObj.getUrl();
			comUpdateCallBack(dataObj.getPrompt().replace("$$", "\n"));
		} else if (dataObj.getStatus() == 2) {
			// 非强制更新
			isForceUpdate = false;
			updateURL = dataObj.getUrl();
			unComUpdateCallBack(dataObj.getPrompt().replace("$$", "\n"));
		} else {
			// 无需更新
			noUpdateCallBack();
			// Clearing the shared flag makes later initUpdateInfo calls hide the new-version icon.
			ComData.getInstance().setIsUdate(false);
			// 隐藏更新指示灯
			hideNewVersionIcoCallback();
		}
	}

	@Override
	public void versionCompareErr(String result) {
		// The error text must exactly match the timeout message for a retry, and only while
		// isReconn is true; every other error is shown as a bottom toast.
		if (result.equals("网络连接超时!") && isReconn) {
			isReconn = false;
			checkVersion();
		} else {
			contextUtil.gotoBottomToast(this, result);
		}
	}

	// 无新版本则显示
	public void showNotUpdateToast() {
		contextUtil.gotoBottomToast(NewJwMorePageFun.this,
				getResources().getString(R.string.msg_notupdatetoast));
	}

	// 检测新版本失败
	public void showCheckVersionFailToast() {
		contextUtil.gotoBottomToast(NewJwMorePageFun.this,
				getResources().getString(R.string.msg_checkversionfail));
	}


	/*****************************************************************
	 * 登录模块 **************************************************************
	 * *****************
	 * 
	 * @throws Exception
	 */
	@Override
	public void loginSucces(String userId) throws Exception {
		// 设置登录状态
		UserInfoData.getInstance(NewJwMorePageFun.this).setLogin(true);

		// 保存用户信息
		Database.getInstance(NewJwMorePageFun.this).deleteUser();
		// userId must contain '#', or index 1 throws ArrayIndexOutOfBoundsException. For
		// "abc#u01", "u01" becomes the first insertUser argument, and "abc" becomes the third
		// argument and the display name.
		Database.getInstance(NewJwMorePageFun.this).insertUser(
				userId.split("#")[1], "", userId.split("#")[0],
				UserInfoData.getInstance(NewJwMorePageFun.this).getPassword(), "",
				"", "", "", "", "", "", "", "", "");
		UserInfoData.getInstance(NewJwMorePageFun.this).setName(
				userId.split("#")[0]);

		updateUserNameCallback();
		hideClickLoginTextCallback();
		showUserIcoCallback();
		showLoginOutButtonCallback();

		// 更新待办信息
		LogicActivity main = (LogicActivity) ComData.getInstance().screenManager
				.getActivity("logic");
		// This requires an activity registered under "logic" in screenManager; if the lookup
		// returns null, this call throws.
		main.refreshUnreadCountView();

		// The per-account cache folder is the cache root with the account appended directly, with
		// no separator added here.
		FileManager.createPath(FileManager
				.getCacheFileRootPath(NewJwMorePageFun.this)
				+ UserInfoData.getInstance(NewJwMorePageFun.this).getAccount());
	}

	@Override
	public void loginErr(String errMsg) {
		// A fixed resource message is shown, and then the subclass reacts through
		// loginErrCallback.
		contextUtil.gotoBottomToast(NewJwMorePageFun.this,
				getResources().getString(R.string.msg_login_error_text));
		loginErrCallback();
	}
	
	public void accountManager() {
		// Logged-out users go to the subclass's login callback; logged-in users open UserInfoPage.
		if (!isLogin()) {
			showLogingDialogCallback();
		} else {
			startActivity(new Intent(NewJwMorePageFun.this, UserInfoPage.class));
		}
	}

	// 意见反馈
	public void opinionFeedback() {
		startActivity(new Intent(this, NewFeedBackPage.class));
	}

	// 跳转至关于界面
	public void showAboutActivity() {
		startActivity(new Intent(NewJwMorePageFun.this, NewJwAboutPage.class));
	}

	// 跳转至设置界面
	public void showSettingActivity() {
		startActivity(new Intent(NewJwMorePageFun.this, SettingPage.class));
	}

	// 跳转至帮助界面
	public void showHelpActivity() {
		showNoOpenToast();
	}

	private void showNoOpenToast() {
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, "此功能暂未开放", 0).show();
	}

	// 退出登录操作
	public void loginOut() {
		// Logout deletes the stored user and resets both UserInfoData accessors before the view is
		// redrawn.
		Database.getInstance(NewJwMorePageFun.this).deleteUser();
		Database.getInstance(NewJwMorePageFun.this).selectUserRow();
		UserInfoData.getInstance(NewJwMorePageFun.this).onDestroy();
		UserInfoData.getInstance().onDestroy();
		// 邮件设置为0
		SharedPreferences mPreference = NewJwMorePageFun.this
				.getSharedPreferences("emailUnreadCount",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreference.edit();
		editor.putInt("emailUnreadCount", 0);
		// commit writes the preference synchronously, so the zero count is saved before
		// refreshUnreadCountView runs.
		editor.commit();
		// 更新待办信息
		LogicActivity main = (LogicActivity) ComData.getInstance().screenManager
				.getActivity("logic");
		main.refreshUnreadCountView();
		// After logout the view ends with the login prompt hidden, the user icon shown and the
		// logout button hidden.
		hideClickLoginTextCallback();
		updateUserNameCallback();
		// 给出可以点击登陆的跳转
		showUserIcoCallback();
		hideLoginOutButtonCallback();
	}

	// 获取用户登录后用户名称
	public String getLoginUserName() {
		// There are three results: the stored name when logged in with a non-empty name, "" when
		// logged in with an empty name, and the account-manager label when logged out.
		if (isLogin()) {
			if (!UserInfoData.getInstance().getName().equals("")) {
				return UserInfoData.getInstance().getName();
			} else {
				return "";
			}
		}
		return getResources().getString(R.string.str_tv_accountmanager);
	}

	// 获取登录用户图标
	public int getLogingUserIco() {
		return R.drawable.ico_user;
	}

	// 是否为登录用户
	public boolean isLogin() {
		return UserInfoData.getInstance(NewJwMorePageFun.this).getLogin();
	}

	// 是否有新版本
	public boolean isUpdate() {
		return ComData.getInstance().getIsUpdate();
	}

	// 删除系统缓存数据
	public void deleteCacheData() {
		FileManager.showCacheDataDialog(NewJwMorePageFun.this);
	}

	/**
	 * This uses the URL from the last update reply, or null if none has arrived.
	 */
	public void handlerUpdate() {
		updateVersion(updateURL);
	}

	// 取消更新
	public void handlerCancelUpdate() {
		// A forced update cannot be declined, so cancelling ends the app. Otherwise the shared
		// flag is cleared and the icon callback runs.
		if (isForceUpdate) { // 强制更新则退出程序
			this.killProcess();
		} else {
			ComData.getInstance().setIsUdate(false);
			showNewVersionIcoCallback();
		}
	}

	// ---------------------------------------------------------------------------------------
	// 回调方法集合
	// ---------------------------------------------------------------------------------------
	// 显示更新回调
	public abstract void showNewVersionIcoCallback();

	// 屏蔽更新回调
	public abstract void hideNewVersionIcoCallback();

	// 显示点击登录回调
	public abstract void showClickLoginTextCallback();

	// 屏蔽点击登录回调
	public abstract void hideClickLoginTextCallback();

	// 显示用户图标回调
	public abstract void showUserIcoCallback();

	// 屏蔽用户图标回调
	public abstract void hideUserIcoCallback();

	// 显示登录退出按钮
	public abstract void showLoginOutButtonCallback();

	// 屏蔽登录退出按钮
	public abstract void hideLoginOutButtonCallback();

	public abstract void updateUserNameCallback();

	public abstract void showLogingDialogCallback();

	// 登录失败回调
	public abstract void loginErrCallback();

	// 有新版本回调
	public abstract void comUpdateCallBack(String message);

	// 有非强制更新回调
	public abstract void unComUpdateCallBack(String message);

	// 不需要更新的回调
	public abstract void noUpdateCallBack();
	
	

}
