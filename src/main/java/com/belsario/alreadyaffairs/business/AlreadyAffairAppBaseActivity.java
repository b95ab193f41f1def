package com.belsario.alreadyaffairs.business;

import android.app.Activity;
import android.app.ActivityManager;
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
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.belsario.alreadyaffairs.R;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.service.data.NewMailData;
import com.belsario.core.service.protocol.IGetNewMailInterface;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.UnreadCountTask;
import com.belsario.core.view.ShowDialog;

import java.util.List;
import java.util.Map;

public abstract class AlreadyAffairAppBaseActivity extends Activity implements IGetNewMailInterface{
	public AlreadyAffairActivityManager activityManager = AlreadyAffairActivityManager.getInstance();
	public ShowDialog mLoadingDlg = null;									// 加载等待对话框
	private Context mContext;
	private IGetNewMailInterface getNewMailInterface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserInfoData.getInstance().setContext(this);
		mContext = this;
		
		getNewMailInterface = this;
		
		if(FileManager.getAppType(mContext).equals("mh") && FileManager.getWhetherEmailPushFromFile(this)){	//判断进入mh时，邮箱是否开启推送服务
			new UnreadCountTask(mContext,getNewMailInterface);
		}
		
	}
	
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean returnBoolean = false;
		if(!ComData.getInstance().flag){
			ComData.getInstance().flag = true;
		}else{
			if (e2.getX() - e1.getX() > 150) {		
				backView();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				returnBoolean = true;
			} 
		}
		return returnBoolean;
	}
	
	// 方法：把Activity添加到堆栈中
	public void addView(Activity activity) {
		activityManager.pushActivity(activity);
	}
	// 方法：把Activity移除栈顶，返回上一个
	public void backView() {
		if (activityManager != null){
			activityManager.popActivity(this);
		}else{
			finish();
		}
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	// 方法：清空栈内数据
	public void screenClean() {
		activityManager.popAllActivity();
	}

	// 方法：把末尾移除栈顶
	public boolean cleanForwardActivity() {
		return activityManager.popForwardActivity();
	}
	 
	//方法：跳转指定页面
	public void changeView(Class des, Map<String, String> param,boolean isCleanTop) {
		 Intent intent=new Intent(this,des);
		 if(param!=null){
			 for(String name:param.keySet()){
				 Logger.print("myError", name+" "+param.get(name));
				 intent.putExtra(name,param.get(name));
			 }
		 }
		 if(isCleanTop){
			 screenClean();
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 }
		 startActivity(intent);
		 overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	 }
	
	public void changeForwardView(Class des, Map<String, String> param,boolean isCleanTop) {
		 Intent intent=new Intent(this,des);
		 if(param!=null){
			 for(String name:param.keySet()){
				 Logger.print("myError", name+" "+param.get(name));
				 intent.putExtra(name,param.get(name));
			 }
		 }
		 if(isCleanTop){
			 screenClean();
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 }
		 startActivity(intent);
		 overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	 }
	
	public void showDialog(){
		if(mLoadingDlg == null || !mLoadingDlg.isShowing()){
			mLoadingDlg = new ShowDialog(AlreadyAffairAppBaseActivity.this);
			mLoadingDlg.setCancelable(true);
			mLoadingDlg.show();
		}
	}

	public void stopDialog(){
		if(mLoadingDlg != null && mLoadingDlg.isShowing()){
			mLoadingDlg.dismiss();
		}
	}

	public int getScreenHeight()
	{
		Display display=((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		return display.getHeight();
	}
	
	public void gotoBottomToast(Activity activity, String msg)
	 {
		 Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		 toast.setGravity(Gravity.BOTTOM, 0, 100);
		 toast.show();
	}
	
	//获取手机屏幕分辨率
	public void getDisplayMetrics(){
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);   
		  
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		ComData.getInstance().setDisplayWidth(width);
		ComData.getInstance().displayHeight=height;
		
		if (height <= 480) {
			ComData.getInstance().DisplayMetricsType = 1;
		} else if (height < 900) {
			ComData.getInstance().DisplayMetricsType = 2;
		} else if (height <= 1280) {
			ComData.getInstance().DisplayMetricsType = 3;
		}
		Logger.print("", "手机屏幕分辨率为:"+dm.widthPixels+"* "+dm.heightPixels);
	}
	
	//判断当前网络状态
	public boolean isNet(Context ct){
		ConnectivityManager conManager = (ConnectivityManager) ct
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = conManager.getActiveNetworkInfo(); 

		if (networkinfo == null || !networkinfo.isAvailable()) {  
		    return false;
		}
		return true;
	}
	
	public boolean isWifi(Context ct){
		ConnectivityManager conManager = (ConnectivityManager) ct
				.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo.State wifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		NetworkInfo networkinfo = conManager.getActiveNetworkInfo(); 

		if (networkinfo == null || !networkinfo.isAvailable()) {  
			Logger.print("", "当前网络不可用");
		}
		if(!wifi.equals(NetworkInfo.State.CONNECTED)){
			return false;
		}
		return true;
	}

	@Override
	public void getNewMailResponse(NewMailData data) throws Exception{
		saveUnreadCount(data.getNewMailNum());		//获得邮箱未读邮件数量
		saveAffairsUnreadCount(data.getAffairsnum());	//获得待办事件
	}
	
	@Override
	public void getNewMail(String unreadData) {
		
	}
	
	/**
	 * 保存未收邮件总数
	 * @param unreadCount
	 */
	private void saveUnreadCount(int unreadCount){	
		SharedPreferences MyPreferences = getSharedPreferences("emailUnreadCount", 0);
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putInt("emailUnreadCount",unreadCount);	
			
		editor.commit();
	}
	
	/**
	 * 保存待办事件数量
	 * @param AffairsUnreadCount
	 */
	private void saveAffairsUnreadCount(int AffairsUnreadCount){
		SharedPreferences MyPreferences = getSharedPreferences("affairsUnreadCount", 0);
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putInt("affairsUnreadCount",AffairsUnreadCount);	
			
		editor.commit();
	}
	
	/**
	 * 保存前台/后台
	 * @param status ： 0：后台   1：前台
	 */
	private void saveAppStatus(int status){
		SharedPreferences MyPreferences = getSharedPreferences("appStatus", 0);
		SharedPreferences.Editor editor = MyPreferences.edit();
		editor.putInt("appstatus",status);	
			
		editor.commit();
	}
	
	@Override
	protected void onRestart() {
		
		stopService();
		
		super.onRestart();
		
		stopDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		PackageManager pkgMgt = mContext.getPackageManager();
		Intent localIntent1 = new Intent("android.intent.action.MAIN", null);
		localIntent1.addCategory("android.intent.category.HOME");
		localIntent1.addCategory("android.intent.category.DEFAULT");
		List<ResolveInfo> launcherList = pkgMgt.queryIntentActivities(localIntent1, 0);
		
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);   	
		List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(1);
		ComponentName cn = list.get(0).topActivity;
		
		for (int i = 0; i < launcherList.size(); i++) {
			ResolveInfo resolveInfo = (ResolveInfo) launcherList.get(i);
			ActivityInfo currentInfo = resolveInfo.activityInfo;
			if (cn.getPackageName().equals(currentInfo.applicationInfo.packageName)) {	//退到后台	
				startService();
				break;
			}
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

	private void stopService(){
		if(ComData.getInstance().serviceIntent!=null){
			stopService(ComData.getInstance().serviceIntent);
			if(ComData.getInstance().mNm!=null){
				ComData.getInstance().mNm.cancel(1);
			}
		}
		saveAppStatus(1);
	}
	
	private void startService(){
		if(ComData.getInstance().serviceIntent!=null){
			startService(ComData.getInstance().serviceIntent);
		}
		saveAppStatus(0);
	}
	
	/**
	 * 退出程序
	 */
	public void killProcess(){
		startService();
		
		ActivityManager tempActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = tempActivityManager.getRunningAppProcesses();
		String currentProcess = getApplicationInfo().processName;
		for(ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos){
			String processName = appProcessInfo.processName;
			if(processName.equals(currentProcess)){
				android.os.Process.killProcess(appProcessInfo.pid);
			}
		}
		
		saveAppStatus(0);
	}
}
