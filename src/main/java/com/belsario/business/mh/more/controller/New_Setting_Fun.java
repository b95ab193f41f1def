/*
 * Base settings activity that runs the client version check and the other settings actions.
 * checkVersion gathers device and SIM details and sends them to the version service. The reply
 * arrives in versionCompareResponse, which stores whether the update is forced and the download
 * URL. It then passes the prompt to one of the abstract callbacks that subclasses implement.
 * handlerUpdate and handlerCancelUpdate read those stored fields, so they only make sense after a
 * response with status 1 or 2; the same class also clears cached data, opens related pages and
 * logs the user out.
 */
package com.belsario.business.mh.more.controller;

import android.content.Context;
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
import com.belsario.business.mh.feedback.view.FeedbackAndReplyPage;
import com.belsario.business.mh.more.view.AboutPage;
import com.belsario.business.mh.more.view.n_setting.N_UserAndSafeActivity;
import com.belsario.business.mh.more.view.n_setting.N_notification_Activity;
import com.belsario.common.database.Database;
import com.belsario.core.data.ACache;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

import java.io.File;

public abstract class New_Setting_Fun extends AppBaseActivity implements
		IVersionCompareInterface {
	private boolean isForceUpdate; // 为true时为强制更新，调转更新界面；为false时为不强制更新,跳转更新界面
	private String updateURL; // updateURL为更新的URL

	public String userName = "";

	private boolean isReconn = true; // 自动再访问一次，在失败后，提示用户

	/**
	 * Sets the new-version icon from the shared update flag held in ComData, without contacting
	 * the server.
	 */
	protected void initVerSionInfo() {

		if (isUpdate()) {
			showNewVersionIcoCallback();
		} else {
			noNewVersionIcoCallback();
		}
	}

	private boolean isUpdate() {
		return ComData.getInstance().getIsUpdate();
	}

	protected void checkVersion() { // 向服务器查询是否有新版本
		// 设置公共参数
		String phone_IMEI = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(); // 唯一的设备ID
		String phone_IMSI = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId(); // SIM卡的IMSI码
		String phone_Version = android.os.Build.VERSION.RELEASE; // android系统版本号
		String phone_Model = android.os.Build.MODEL; // 手机型号
		String phone_Number = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number(); // 手机号码，不一定有值

		// Each null value becomes an empty string, so the request is always built with non-null
		// parameters.
		if (phone_IMEI == null)
			phone_IMEI = "";
		if (phone_IMSI == null)
			phone_IMSI = "";
		if (phone_Version == null)
			phone_Version = "";
		if (phone_Model == null)
			phone_Model = "";
		if (phone_Number == null)
			phone_Number = "";

		// 需要发送请求
		new VersionCompareConn(phone_IMEI, phone_IMSI, phone_Version,
				phone_Model, phone_Number, "", FileManager.getVersionCode(this), this, FileManager.getVersionIp(this) +"/zfmobile_versionMB/webservice/version/VersionVerifyXmlService");
	}

	@Override
	public void versionCompareResponse(VersionCompare data) { // 判断是否需要更新客户端版本
		// A non-empty server address in the reply replaces the stored server IP before the status
		// is handled.
		if (!data.getServerAddress().equals("")) {
			FileManager.setIp(data.getServerAddress(), this);
		}
		// Status 1 is a forced update, 2 is optional, and any other value means no update; for
		// example, status 0 clears the shared update flag and hides the icon.
		if (data.getStatus() == 1) { // 强制更新
			isForceUpdate = true;
			updateURL = data.getUrl();
			// The prompt uses "$$" as a line separator, so "A$$B" is shown as two lines.
			comUpdateCallBack(data.getPrompt().replace("$$", "\n"));

		} else if (data.getStatus() == 2) { // 不强制更新
			isForceUpdate = false;
			updateURL = data.getUrl();
			unComUpdateCallBack(data.getPrompt().replace("$$", "\n"));
		} else {// 无需更新
			noUpdateCallBack();
			ComData.getInstance().setIsUdate(false);
			noNewVersionIcoCallback();
		}
	}

	/**
	 * Uses the URL stored by the last update response; before any such response arrives, updateURL
	 * is still null.
	 */
	public void handlerUpdate() {
		updateVersion(updateURL);
	}

	public void handlerCancelUpdate() {
		// Declining a forced update ends the app process; declining an optional one clears the
		// update flag but keeps the new-version icon visible.
		if (isForceUpdate) {
			killProcess();
		} else {
			ComData.getInstance().setIsUdate(false);
			showNewVersionIcoCallback();
		}
	}

	public void updateVersion(String url) {
		// Opens the download URL in whichever app handles VIEW, then ends this app's own process
		// straight after starting it.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void versionCompareErr(String errMsg) {
		// A timeout is retried once automatically. isReconn is cleared before the retry, so a
		// second timeout or any other error is shown as a toast instead of repeating.
		if(errMsg.equals("网络连接超时!") && isReconn){
			isReconn = false;
			//自动再访问一次，在失败后，提示用户
			checkVersion();
		}else{
			contextUtil.gotoBottomToast(New_Setting_Fun.this, errMsg);
		}
	}

	abstract public void comUpdateCallBack(String msg);

	abstract public void unComUpdateCallBack(String msg);

	abstract public void noUpdateCallBack();

	abstract public void showNewVersionIcoCallback(); // 显示新版本提示

	abstract public void noNewVersionIcoCallback(); // 取消新版本提示

	/*
	 * 显示不需要更新的通知
	 */
	public void showNotUpdateToast() {
		contextUtil.gotoBottomToast(New_Setting_Fun.this, getResources()
				.getString(R.string.msg_notupdatetoast));
	}

	/**
	 * Deletes the files directly under the avatar folder on external storage, then clears the
	 * ACache store and shows the cache dialog.
	 */
	public void deleteCacheData() {
		// 清除头像文件
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/ydxy_avatars");

		if (file.exists()) {
			File[] subFile = file.listFiles();
			for (int i = 0; i < subFile.length; i++) {
				subFile[i].delete();
			}
			System.out.println("头像文件清除");
		}

		// 清除缓存信息
		ACache mCache = ACache.get(this.getApplicationContext());
		mCache.clear();
		FileManager.showCacheDataDialog(New_Setting_Fun.this);
	}

	public void showAboutActivity() {
		Intent it = new Intent(New_Setting_Fun.this, AboutPage.class);
		startActivity(it);
	}

	public void showSuggestActivity() {
		Intent it = new Intent(New_Setting_Fun.this, FeedbackAndReplyPage.class);
		startActivity(it);
	}

	public void showCommingMsgAty() {
		Intent it = new Intent(New_Setting_Fun.this, N_notification_Activity.class);
		startActivity(it);		
	}
	
	public void showUserAndSafeAty() {
		Intent it = new Intent(New_Setting_Fun.this, N_UserAndSafeActivity.class);
		startActivity(it);
	}
	
	/**
	 * Marks the account as logged out in the database and in UserInfoData and clears the
	 * comparison table. It then zeroes the unread counters in the "UnreadCount" preferences and
	 * clears stored push notification IDs for three types. Finally it refreshes the unread badges
	 * on the activity registered under "logic".
	 */
	public void loginOut() {
		String account = UserInfoData.getInstance().getAccount();
		Database.getInstance(New_Setting_Fun.this).updateUser(account);
		UserInfoData.getInstance().setLogin(false);

		Database.getInstance(this).deleteComparisonTable();
		Database.getInstance(this).selectComparisonTableRow();

		UserInfoData.getInstance(this).onDestroy();
		UserInfoData.getInstance().onDestroy();

		SharedPreferences MyPreferences = getSharedPreferences("UnreadCount",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putInt("emailUnreadCount", 0);
		editor.putInt("affairsUnreadCount", 0);
		editor.putInt("newNotificationCount", 0);
		editor.putInt("newOfficeDocumentCount", 0);
		editor.putInt("sum", 0);
		// commit writes the zeroed counts synchronously before returning.
		editor.commit();
		Logger.print("MorePageFun loginOut", "清空邮件条数");
		// 注销用户时清空推送的通知ID
		PushMessageUtil.getInstance(getApplicationContext());
		PushMessageUtil.clearNotificationIDsByType("302");
		PushMessageUtil.clearNotificationIDsByType("306");
		PushMessageUtil.clearNotificationIDsByType("normal");
		Logger.print("MorePageFun loginOut", "清空通知ID");
		LogicActivity mlogicActivity = (LogicActivity) ComData.getInstance().screenManager
				.getActivity("logic");

		mlogicActivity.refreshUnreadCountView();
	}
}
