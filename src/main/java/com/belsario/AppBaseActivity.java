/*
 * Base activity for the app's screens, combining navigation helpers, a loading dialog, screen and
 * network queries and the life-cycle bookkeeping for a background service. Navigation calls push
 * and pop activities on the shared activityManager stack and then play slide animations: left-push
 * for forward moves, right-push for backward moves. When the activity pauses and a home-screen app
 * is in front, it starts the service intent held in ComData and writes status 0 under "appstatus";
 * stopService writes 1. The single mLoadingDlg field is shared by showDialog, stopDialog,
 * onRestart and onDestroy.
 */
package com.belsario;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.service.data.NewMailData;
import com.belsario.core.service.protocol.IGetNewMailInterface;
import com.belsario.core.utils.ContextUtil;
import com.belsario.core.utils.IPopForwardActivity;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.CommonTopBackBar;
import com.belsario.core.view.ShowDialog;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AppBaseActivity extends FragmentActivity implements
		GestureDetector.OnGestureListener, IGetNewMailInterface, CommonTopBackBar.OnBackClickListener {

	public InputMethodManager imm;
	/**
	 * Taken from a singleton, so every subclass pushes to and pops from the same stack; a null
	 * value makes backView fall back to finish().
	 */
	public ActivityManager activityManager = ActivityManager.getInstance();
	private Context mContext;

	public ContextUtil contextUtil;

	public ShowDialog mLoadingDlg = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs for every created activity, so UserInfoData ends up holding whichever activity was
		// created last.
		UserInfoData.getInstance().setContext(this);
		mContext = this;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// contextUtil is built here, after mContext is set; getNewMailResponse depends on it.
		contextUtil = new ContextUtil(mContext);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only a rightward fling of more than 150 px counts as back. For example, 40 to 260 is
		// 220, so it goes back; 260 to 40 is -220 and is ignored.
		boolean r = false;
		float x;

		x = e2.getX() - e1.getX();
		if (x > 150) {
			backView();
			// This runs after the animation override inside backView, so it is the later of the
			// two overrides.
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right); // 关闭动画
			r = true;
		}
		return r;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Dismisses any loading dialog left showing when the activity was stopped.
		stopDialog();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {

		// 获取packagemanager的实例
		PackageManager pkgMgt = mContext.getPackageManager();
		// Detects whether the user left for the home screen: list every activity that answers the
		// HOME intent, then compare their packages with the front task's top activity.
		Intent localIntent = new Intent(Intent.ACTION_MAIN, null);
		localIntent.addCategory(Intent.CATEGORY_HOME);
		localIntent.addCategory(Intent.CATEGORY_DEFAULT);
		List<ResolveInfo> launcherList = pkgMgt.queryIntentActivities(
				localIntent, 0);

		android.app.ActivityManager mActivityManager = (android.app.ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the front task is requested; its top activity is what replaced this screen.
		List<android.app.ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(1);
		ComponentName cn = list.get(0).topActivity;

		boolean getPackageName = false;
		for (int i = 0; i < launcherList.size(); i++) {
			ResolveInfo resolveinfo = launcherList.get(i);
			ActivityInfo activityinfo = resolveinfo.activityInfo;

			// The match is on package name, so any activity of a launcher app counts.
			if (cn.getPackageName().equals(
					activityinfo.applicationInfo.packageName)) {
				getPackageName = true;
				break;
			}
		}
		// Only a move to the home screen starts the service; switching to another app's screen
		// leaves it alone.
		if (getPackageName) {
			startService();
		}

		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		stopDialog();
	}

	public void stopService() {
		// The service is stopped and notification 1 is cancelled only when ComData holds an
		// intent, but status 1 is written in every case.
		if (ComData.getInstance().serviceIntent != null) {
			stopService(ComData.getInstance().serviceIntent);
			if (ComData.getInstance().mNm != null) {
				ComData.getInstance().mNm.cancel(1);
			}
		}
		saveAppStatus(1);
	}

	private void startService() {
		if (ComData.getInstance().serviceIntent != null) {
			startService(ComData.getInstance().serviceIntent);
		}

		// Status 0 is written even when there is no service intent to start.
		saveAppStatus(0);
	}

	public void addView(Activity activity) {
		if (activityManager != null)
			activityManager.pushActivity(activity);
	}

	public void backView() {
		// Pops this activity from the shared stack, or finishes it when there is no manager, then
		// plays the right-push (backward) animation.
		if (activityManager != null)
			activityManager.popActivity(this);// 退出当前Activity

		else
			finish();
		overridePendingTransition(com.belsario.core.R.anim.push_right_in,
				com.belsario.core.R.anim.push_right_out);
	}

	public void screenClean() {
		activityManager.popAllActivity();// 弹出所有Activity
	}

	public boolean cleanForwardActivity(IPopForwardActivity iPopForwardActivity) {
		return activityManager.popForwardActivity(iPopForwardActivity);
	}

	/*
	 * change to the destActivity by class name
	 * 由class得到跳转的activity
	 */
	public void changeView(Class des, Map<String, String> param,
			boolean isCleanTop) {
		// Each map entry becomes a string extra, and a null map adds none. With isCleanTop, every
		// stacked activity is popped first and setFlags then replaces any flags with
		// FLAG_ACTIVITY_CLEAR_TOP.
		Intent intent = new Intent(this, des);
		if (param != null) {
			Set<Map.Entry<String, String>> set = param.entrySet();
			Iterator<Map.Entry<String, String>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				intent.putExtra(entry.getKey(), entry.getValue());
				System.out.println("键是：" + entry.getKey() + "值是："
						+ entry.getValue());
			}
		}
		if (isCleanTop) {
			screenClean();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 设置栈顶模式
		}
		startActivity(intent);
		overridePendingTransition(com.belsario.core.R.anim.push_left_in,
				com.belsario.core.R.anim.push_left_out);
	}

	public void changeForwardView(Class des, Map<String, String> param,
			boolean isCleanTop) {
		Intent intent = new Intent(this, des);
		if (param != null) {
			for (String key : param.keySet()) {
				Logger.print("myError", key + " " + param.get(key));
				intent.putExtra(key, param.get(key));
			}
		}

		if (isCleanTop) {
			screenClean();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 设置栈顶模式
		}
		startActivity(intent);
		// Same as changeView apart from logging through Logger and using the right-push animation
		// that backView also uses.
		overridePendingTransition(com.belsario.core.R.anim.push_right_in,
				com.belsario.core.R.anim.push_right_out);
	}

	public void showDialog() {
		// When a dialog is already showing, nothing happens, so repeated calls never stack
		// dialogs; otherwise a fresh cancelable dialog is created.
		if (mLoadingDlg == null || !mLoadingDlg.isShowing()) {
			mLoadingDlg = new ShowDialog(this);
			mLoadingDlg.setCancelable(true);
			mLoadingDlg.show();
		}
	}

	public void stopDialog() {
		// Dismisses only a dialog that is showing; the reference is kept for the next showDialog
		// check.
		if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
			mLoadingDlg.dismiss();
		}
	}

	public int getScreenWidth() {
		// Reads the default display through the window service; getScWidth instead reads the
		// resources' DisplayMetrics of a given context.
		Display display = ((WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getWidth();
	}

	public int getScreenHeight() {
		Display display = ((WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * Stores the pixel size in ComData and sorts the height into a type: up to 480 is 1, 481–899
	 * is 2, 900–1280 is 3, above 1280 is 4. For example, 1920 is also type 4.
	 */
	public void getDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		ComData.getInstance().setDisplayWidth(width);
		ComData.getInstance().displayHeight = height;

		// 按屏幕高度划分分辨率类型
		if (height <= 480) {
			ComData.getInstance().DisplayMetricsType = 1;
		} else if (height < 900) {
			ComData.getInstance().DisplayMetricsType = 2;
		} else if (height <= 1280) {
			ComData.getInstance().DisplayMetricsType = 3;
		} else {
			ComData.getInstance().DisplayMetricsType = 4;
		}
		Logger.print("", "手机屏幕分辨率为:" + dm.widthPixels + "* " + dm.heightPixels);
	}

	public boolean isNet(Context ct) {
		ConnectivityManager conManager = (ConnectivityManager) ct
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
		// A network counts only when there is an active one and it reports available; null means
		// offline.
		if (networkinfo != null && networkinfo.isAvailable()) {
			return true;
		}
		return false;
	}

	public boolean isWifi(Context ct) {
		// The result depends only on the Wi-Fi state being CONNECTED; the active-network check
		// does nothing but log.
		boolean r = true;

		ConnectivityManager conManager = (ConnectivityManager) ct
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = conManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();

		NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
		if (networkinfo != null && networkinfo.isAvailable()) {

		} else {
			Logger.print("", "当前网络不可用!");
		}
		if (!wifi.equals(NetworkInfo.State.CONNECTED)) {
			r = false;
		}

		return r;
	}

	private void saveAppStatus(int status) {
		// Values are stored in the private "appStatus" file; commit() writes synchronously, so the
		// value is stored before the caller continues.
		SharedPreferences myPreferences = getSharedPreferences("appStatus",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = myPreferences.edit();
		editor.putInt("appstatus", status);
		editor.commit();
	}

	public void killProcess() {
		// Starts the service and records status 0 first, then kills every running process whose
		// name matches this app's process name, the calling process included.
		startService();
		android.app.ActivityManager tempActivityManager = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<android.app.ActivityManager.RunningAppProcessInfo> appProcessInfos = tempActivityManager
				.getRunningAppProcesses();
		String currentProcess = getApplicationInfo().processName;
		for (android.app.ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
			String processName = appProcessInfo.processName;
			if (processName.equals(currentProcess)) {
				android.os.Process.killProcess(appProcessInfo.pid);
			}
		}
		saveAppStatus(0);
	}

	public boolean isKillProcess(Date starDate) {
		if (starDate != null) {
			Date endDate = new Date();
			// Whole seconds since starDate, with the division truncating. For example, 4999 ms
			// gives 4 and returns true, while 5000 ms gives 5 and returns false; a null date
			// returns false.
			Long temp = (endDate.getTime() - starDate.getTime()) / 1000;
			if (temp < 5) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void getNewMailResponse(NewMailData data) throws Exception {
		// Saves both unread counts from the service's data through contextUtil.
		contextUtil.saveUnreadCount(data.getNewMailNum());
		contextUtil.saveAffairsUnreadCount(data.getAffairsnum());
	}

	@Override
	public void getNewMail(String str) {

	}

	@Override
	public void onBackClick(View v) {
		// The top bar's back button acts like the fling gesture, but without the platform slide
		// animation.
		backView();
	}

	/*
	 * 取手机屏幕宽度
	 * 
	 * @param aty
	 * @return 手机屏幕宽度(像素)
	 */
	public int getScWidth(Context aty) {
		// Uses the given context's resources rather than the window's display; getScHeight and
		// getScDPI read the same metrics.
		DisplayMetrics dm = aty.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/*
	 * 取手机屏幕高度
	 * 
	 * @param aty
	 * @return 手机屏幕高度(像素)
	 */
	public int getScHeight(Context aty) {
		DisplayMetrics dm = aty.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/*
	 * 取手机屏幕密度
	 * 
	 * @param aty
	 * @return 手机屏幕密度
	 */
	public int getScDPI(Context aty) {
		DisplayMetrics dm = aty.getResources().getDisplayMetrics();
		return dm.densityDpi;
	}

	/*
	 * 结束当前界面跳转另一个界面
	 */
	public void skipActivity(Activity aty, Class<?> cls) {
		// Starts the target from aty, then finishes aty; the animation override is applied to this
		// activity.
		showActivity(aty, cls);
		aty.finish();
	}

	/*
	 * 结束当前界面跳转另一个界面并传值
	 */
	public void skipActivity(Activity aty, Class<?> cls, Bundle extras) {
		showActivity(aty, cls, extras);
		aty.finish();
	}

	/*
	 * 跳转另一个界面
	 */
	public void showActivity(Activity aty, Class<?> cls) {
		Intent intent = new Intent(aty, cls);
		aty.startActivity(intent);
		overridePendingTransition(com.belsario.core.R.anim.push_left_in,
				com.belsario.core.R.anim.push_left_out);
	}

	/*
	 * 跳转另一个界面并传值
	 */
	public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(aty, cls);
		// Every entry of the bundle is copied into the intent as extras.
		intent.putExtras(extras);
		aty.startActivity(intent);
		overridePendingTransition(com.belsario.core.R.anim.push_left_in,
				com.belsario.core.R.anim.push_left_out);
	}
}
