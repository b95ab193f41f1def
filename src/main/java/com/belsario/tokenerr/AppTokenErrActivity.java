/*
 * Runs when the app token is rejected. On create it clears the logged-in user's data, ends the
 * analytics profile, drops one cached entry and opens the login page in relogin mode. It then
 * finishes without showing a layout. The login page is looked up by class name; if that class
 * cannot be loaded, this only logs and finishes.
 */
package com.belsario.tokenerr;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.belsario.common.database.Database;
import com.belsario.core.data.ACache;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.core.utils.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 令牌失效：注销当前用户（同WebServiceUtil.loginOut），再打开登录页重新登录
 */
public class AppTokenErrActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginOut();
		MobclickAgent.onProfileSignOff();
		// Any failure while removing the cache entry is ignored, so the logout still goes on to
		// the login page.
		try {
			ACache.get(this).remove("AppCenterTopTypeConn");
		} catch (Exception e) {
		}
		try {
			Class<?> login = Class.forName("com.belsario.business.mh.login.view.N_MHLoginAty");
			Intent intent = new Intent(this, login);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("type", "TAG_RELOGIN");
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			Logger.print("AppTokenErrActivity", "登录页不存在");
		}
		// Finishes in every case, including when the login page class was not found.
		finish();
	}

	/** 清理登录用户信息 */
	private void loginOut() {
		// Reads the account id first, before the calls below mark the user as logged out and
		// destroy the user data.
		String login_id = UserInfoData.getInstance().getAccount();
		Database.getInstance(this).updateUser(login_id);
		UserInfoData.getInstance().setLogin(false);
		Database.getInstance(this).deleteComparisonTable();
		Database.getInstance(this).selectComparisonTableRow();
		UserInfoData.getInstance(this).onDestroy();
		UserInfoData.getInstance().onDestroy();
		// Resets both stored unread counts to zero so that the next login starts from zero.
		SharedPreferences.Editor editor = getSharedPreferences("UnreadCount", 0).edit();
		editor.putInt("emailUnreadCount", 0);
		editor.putInt("affairsUnreadCount", 0);
		editor.commit();
		// Gets the instance with this context, then clears the stored notification ids of each of
		// the three types.
		PushMessageUtil.getInstance(this);
		PushMessageUtil.clearNotificationIDsByType("302");
		PushMessageUtil.clearNotificationIDsByType("306");
		PushMessageUtil.clearNotificationIDsByType("normal");
	}
}
