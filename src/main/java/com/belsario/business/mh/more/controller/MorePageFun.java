/*
 * Base activity for the "more" page, with subclasses supplying every show/hide callback the page
 * needs. It shows login state, checks for updates the same way as the about page (status 1 forced,
 * 2 optional, else none), and handles login results from ILoginInterface. On login it stores the
 * user in Database and UserInfoData and refreshes the LogicActivity unread badge. On logout it
 * clears that data, the unread counts and the notification ids, and refreshes the badge again. It
 * also opens the related pages and clears cached avatars and cached data.
 */
package com.belsario.business.mh.more.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.loading.data.VersionCompare;
import com.belsario.business.loading.protocol.IVersionCompareInterface;
import com.belsario.business.loading.protocol.impl.VersionCompareConn;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.login.protocol.ILoginInterface;
import com.belsario.business.mh.more.view.AboutPage;
import com.belsario.business.mh.more.view.FeedBackPage;
import com.belsario.business.mh.more.view.SettingPage;
import com.belsario.business.mh.more.view.SuggestPage;
import com.belsario.business.mh.more.view.UserInfoPage;
import com.belsario.common.database.Database;
import com.belsario.core.data.ACache;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * 类名：MorePageFun
 * 功能：更多页面控制层
 * 
 */
public abstract class MorePageFun extends AppBaseActivity implements IVersionCompareInterface,ILoginInterface{

	private String updateURL;//更新URL
	private boolean isForceUpdate;//是否强制更新
	
	/**
	 * The timeout retry in versionCompareErr only happens while this is true. It starts false and
	 * is set to false again when a retry runs.
	 */
	private boolean isReconn;
	/**
	 * 构造器
	 */
	public MorePageFun() {
		addView(this);
	}
	

	
	/**
	 * 功能描述：初始化登录用户数据
	 */
	public void initLoginUserInfo() {
		// Each login state needs its own set of callbacks, so the page always ends in one
		// consistent state.
		if (isLogin()) {
			updateUserNameCallback();
			hideClickLoginTextCallback();
			showUserIcoCallback();
			showLoginOutButtonCallback();
		}
		else {
			showClickLoginTextCallback();
			hideUserIcoCallback();
			hideLoginOutButtonCallback();
		}
		// Reads the shared ComData flag that version replies and handlerCancelUpdate update.
		if (isUpdate()) {
			showNewVersionIcoCallback();
		}else {
			hideNewVersionIcoCallback();
		}
	}
	
	/**
	 * 类型：<p> void </p>
	 * 功能：检查软件更新
	 */
	public void checkVersion() {
		String imei = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId(); 
		String imsi = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
		String software = android.os.Build.VERSION.RELEASE;
		String userAgent = android.os.Build.MODEL;
		String tel = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getLine1Number();
		// The getters can return null, so the values are turned into "" before they are sent.
		if (imei == null) imei = "";
		if (imsi == null) imsi = "";
		if (software == null) software = "";
		if (userAgent == null) userAgent = "";
		if (tel == null) tel = "";
		
		// The reply comes back to versionCompareResponse or versionCompareErr on this activity.
		new VersionCompareConn(imei, imsi, software, userAgent, tel, "", FileManager.getVersionCode(this), this,FileManager.getVersionIp(this) + "/zfmobile_versionMB/webservice/version/VersionVerifyXmlService");
	}
	/**
	 * 类型：<p> void </p>
	 * 功能：打开更新地址并结束当前进程
	 * @param url
	 */
	public void updateVersion(String url) {
		//下载更新
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
		
		// The process is killed right after the viewer is started, so the app exits.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 类型：<p> void </p>
	 * 功能：版本升级高可用服务地址设置
	 */
	@Override
	public void versionCompareResponse(VersionCompare info) {
		// A non-empty server address from the reply replaces the stored one for later checks.
		if (!info.getServerAddress().equals("")) {
			FileManager.setIp(info.getServerAddress(),this);
		}
		if (info.getStatus() == 1) {
			isForceUpdate = true;
			updateURL = info.getUrl();
			// "$$" in the prompt becomes a line break before it is shown.
			comUpdateCallBack(info.getPrompt().replace("$$", "\n"));
		}else if(info.getStatus() == 2){
			isForceUpdate = false;
			updateURL = info.getUrl();
			unComUpdateCallBack(info.getPrompt().replace("$$", "\n"));
		}else {
			// No update: the shared flag is cleared and the new-version icon is hidden.
			noUpdateCallBack();
			ComData.getInstance().setIsUdate(false);
			hideNewVersionIcoCallback();
		}
	}
	@Override
	public void versionCompareErr(String err) {
		// Retries only on the exact timeout message and only while isReconn is true. Otherwise the
		// error text is shown.
		if (err.equals("网络连接超时!") && isReconn) {
			isReconn = false;
			checkVersion();
		}else {
			contextUtil.gotoBottomToast(this, err);
		}
	}
	
	abstract public void unComUpdateCallBack(String newVersionDescription);	//非强制更新回调
	
	abstract public void comUpdateCallBack(String newVersionDescription);	//强制更新回调
	
	abstract public void noUpdateCallBack();		//无更新回调
	
	abstract public void showNewVersionIcoCallback();	//显示最新版本图标的回调
	
	abstract public void hideNewVersionIcoCallback();
	
	public void showNotUpdateToast() {
		contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_notupdatetoast));
	}
	public void showCheckVersionFailToast() {
		contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_checkversionfail));
	}


	
	@Override
	public void loginSucces(String name) throws Exception {
		
		// name must contain "#": the part before it becomes the display name and the part after it
		// is the first insertUser argument. For example "x#y" gives setName("x") and
		// insertUser("y", ...). Without "#" the index [1] throws ArrayIndexOutOfBoundsException,
		// which propagates through the declared throws.
		UserInfoData.getInstance(this).setLogin(true);
		Database.getInstance(this).deleteUser();
		Database.getInstance(this).insertUser(name.split("#")[1],"",name.split("#")[0],UserInfoData.getInstance(this).getPassword(),"","","","","","","","","","");
		UserInfoData.getInstance(this).setName(name.split("#")[0]);
		// The comparison table is cleared and then refilled with one row per key/services pair. If
		// the map is null, the table is left cleared.
		Database.getInstance(this).deleteComparisonTable();
		Map<String, String> ServiceSystemNumList = UserInfoData.getInstance(this).getServiceSystemNumList();
		if (ServiceSystemNumList != null) {
			Iterator ServiceSystemNumIter = ServiceSystemNumList.keySet().iterator();
			while(ServiceSystemNumIter.hasNext()){
				String key = (String) ServiceSystemNumIter.next();
				//从 ServiceSystemNumList 中根据 key 取出 services ID
				String services = ServiceSystemNumList.get(key);
				Database.getInstance(this).insertComparisonTable(key, services);
			}
			Database.getInstance(this).selectComparisonTableRow();
		}
		updateUserNameCallback();
		hideClickLoginTextCallback();
		showUserIcoCallback();
		showLoginOutButtonCallback();
		
		// Assumes a LogicActivity is registered under "logic" in the screen manager. Otherwise the
		// cast or the call fails.
		LogicActivity LogicActivityobj = (LogicActivity)ComData.getInstance().screenManager.getActivity("logic");
		LogicActivityobj.refreshUnreadCountView();
		//创建该用户的缓存目录
		FileManager.createPath(FileManager.getCacheFileRootPath(this)+UserInfoData.getInstance(this).getAccount());
		
	}



	@Override
	public void loginErr(String errString) {
		// errString is ignored and a fixed message is shown instead.
		contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_login_error_text));
		loginErrCallback();
	}
	
	abstract public void showLogingDialogCallback();
	
	/**
	 * 类型：<p> void </p>
	 * 功能：控制更多页面的用户信息部分的显示与隐藏, 如果已经登录则显示用户信息,否则提示用户登录 ,
	 * 并监听登录按钮的单击事件 ,如果被单击，则显示登陆对话框。
	 */
	public void accountManager() {
		
		// A logged-out user gets the login dialog, and a logged-in user goes to the user info
		// page.
		if (!isLogin()) {
			
			showLogingDialogCallback();
		}else {
			startActivity(new Intent(this, UserInfoPage.class));
		}
	}
	/**
	 * 类型：<p> void </p>
	 * 功能:监听"意见反馈"按钮的单击事件 ,执行打开意见反馈界面。
	 */
	public void opinionFeedback() {
		startActivity(new Intent(this,FeedBackPage.class));
	}
	/**
	 * 类型：<p> void </p>
	 * 功能：监听"关于"按钮的单击事件 ,打开"关于"界面。
	 */
	public void showAboutActivity() {
		startActivity(new Intent(this,AboutPage.class));
	}
	/**
	 * 类型：<p> void </p>
	 * 功能：监听"使用建议"按钮的单击事件 ,打开使用建议界面。
	 */
	public void showSuggestActivity() {
		startActivity(new Intent(this,SuggestPage.class));
	}
	/**
	 * 类型：<p> void </p>
	 * 功能：监听"设置"按钮的单击事件 ,打开设置界面。
	 */
	public void showSettingActivity() {
		startActivity(new Intent(this,SettingPage.class));
	}
	/**
	 * 类型：<p> void </p>
	 * 功能：监听"登出"按钮的单击事件 ,执行登出操作。
	 */
	public void loginOut() {
		//登出
		String account = UserInfoData.getInstance().getAccount();
		// The account is read before UserInfoData is cleared below, because after onDestroy it is
		// no longer available.
		Database.getInstance(this).updateUser(account);
		UserInfoData.getInstance().setLogin(false);
		
		Database.getInstance(this).deleteComparisonTable();
		Database.getInstance(this).selectComparisonTableRow();
		//请除用户信息
		UserInfoData.getInstance(this).onDestroy();
		UserInfoData.getInstance().onDestroy();
		//清除 邮件条数的信息  
		SharedPreferences MyPreferences = getSharedPreferences("UnreadCount", 0);
		// commit writes both unread counters as 0 right away, before the badge refresh below reads
		// them.
		SharedPreferences.Editor MyEditor = MyPreferences.edit();
		MyEditor.putInt("emailUnreadCount", 0);
		MyEditor.putInt("affairsUnreadCount", 0);
		MyEditor.commit();
		Logger.print("MorePageFun loginOut","清空邮件条数");

		//清除推送通知ID列表
		PushMessageUtil.getInstance(getApplicationContext());			
		PushMessageUtil.clearNotificationIDsByType("302");
		PushMessageUtil.clearNotificationIDsByType("306");
		PushMessageUtil.clearNotificationIDsByType("normal");
		Logger.print("MorePageFun loginOut","清空通知ID");
		// Refreshes the badge after the counts and notification ids are cleared, so it shows zero.
		LogicActivity LogicActivityobj = (LogicActivity)ComData.getInstance().screenManager.getActivity("logic");
		LogicActivityobj.refreshUnreadCountView();
		//更新界面
		hideClickLoginTextCallback();
		// Runs after the login flag is cleared, so getLoginUserName returns the account-manager
		// prompt text.
		updateUserNameCallback();
		showUserIcoCallback();
		hideLoginOutButtonCallback();
	}
	
	
	/**
	 * 类型：<p>abstract void </p>
	 * 功能：更新登录用户姓名的显示
	 */
	abstract public void updateUserNameCallback();
	
	/**
	 * 类型：<p>abstract void </p>
	 * 功能：隐藏点击登录
	 */
	abstract public void hideClickLoginTextCallback();
	
	
	/** 类型：<p>abstract void </p>
	 * 功能：显示点击登录
	 */
	abstract public void showClickLoginTextCallback();
	
	/**
	 * 类型：<p>abstract void </p>
	 * 功能：隐藏登录用户头像
	 */
	abstract public void hideUserIcoCallback();
	
	/**
	 *  类型：<p>abstract void </p>
	 * 功能：显示登录用户头像
	 */
	abstract public void showUserIcoCallback();
	
	/**
	 *  类型：<p>abstract void </p>
	 * 功能：隐藏登录退出
	 */
	abstract public void hideLoginOutButtonCallback();
	
	/**
	 * 类型：<p>abstract void </p>
	 * 功能：显示登录退出
	 */
	abstract public void showLoginOutButtonCallback();
	
	
	/**
	 * 类型：<p>abstract void </p>
	 * 功能：登录错误
	 */
	abstract public void loginErrCallback();
	
	
	
	/**
	 * 类型：<p> String </p>
	 * 功能：获取更多页用户名的显示字符串 ,如果已登录用户名或请点击登录
	 */
	public String getLoginUserName() {
		// Logged-in users see their stored name, and others see the account-manager prompt string.
		if (isLogin()) {
			return UserInfoData.getInstance().getName();
		}
		return getResources().getString(R.string.str_tv_accountmanager);
	}
	
	/**
	 * 类型：<p> int </p>
	 * 功能：获取登录用户头像
	 */
	public int getLogingUserIco() {
		// Always the same drawable, whatever the login state.
		return R.drawable.ico_user;
	}
	/**
	 * 类型：<p> boolean </p>
	 * 功能：判断用户是否已登录
	 */
	public boolean isLogin() {
		
		return UserInfoData.getInstance(this).getLogin();
	}
	
	public boolean isUpdate() {
		return ComData.getInstance().getIsUpdate();
	}
	/**
	 * 类型：<p> void </p>
	 * 功能：清除缓存数据
	 */
	public void deleteCacheData() {
		//清空用户头像
		File avatars = new File(Environment.getExternalStorageDirectory()
				+ "/ydxy_avatars");

		// Deletes only the files directly in the avatar folder. listFiles returns null if the path
		// is not a readable directory, and a non-empty subfolder is not removed because
		// File.delete fails on it.
		if (avatars.exists()) {
			File[] listFiles = avatars.listFiles();
			if (listFiles != null) {
				for (int i = 0; i < listFiles.length; i++) {
					listFiles[i].delete();
				}
			}
			System.out.println("头像文件清除");
		}
		//清除缓存json文件
		ACache aCache = ACache.get(getApplicationContext());
		// Clears the ACache store that holds cached JSON data.
		aCache.clear();  
		
		FileManager.showCacheDataDialog(this);
	}
	public void handlerUpdate() {
		// updateURL is still null until a status 1 or 2 reply has arrived.
		updateVersion(updateURL);
	}


	public void handlerCancelUpdate() {
		// Cancelling a forced update ends the app, while cancelling an optional one clears the
		// flag and shows the new-version icon.
		if (isForceUpdate) {
			killProcess();
		}else {
			ComData.getInstance().setIsUdate(false);
			showNewVersionIcoCallback();
		}
	}
	
}
