/*
 * Background service that polls for new mail on a worker thread and posts a notification that
 * opens a screen chosen by the configured app type. The thread checks the user's push settings and
 * login state, then starts one mail request at a time, guarded by the isStart flag. The request
 * reports back through the response or error callback, and each callback clears the flag. The
 * notification and its manager live in the shared ComData singleton, so notification id 1 can be
 * canceled from onDestroy and whenever no new mail arrives.
 */
package com.belsario.business.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.IBinder;

import com.belsario.R;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.newoa.appcenter.view.NewOaAppCenterPage;
import com.belsario.common.database.Database;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.service.data.NewMailData;
import com.belsario.core.service.protocol.IGetNewMailServiceInterface;
import com.belsario.core.service.protocol.impl.GetNewMailServiceConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.util.XCommonUtils;

/**
 * 新邮件自动监听Service
 */

public class NewEmailService extends Service implements IGetNewMailServiceInterface {

    private PendingIntent pendingIntent = null;
    /**
     * Set by the polling thread before a request starts and cleared by either callback, so a new
     * request is issued only after the previous one has answered.
     */
    private boolean isStart = false;
    private NewEmailEngine engine = null;
    
    @Override
    public void onCreate() {
    	// The polling thread starts with the service and is stopped only through exit in
    	// onDestroy.
    	engine = new NewEmailEngine();
    	engine.start();
    	super.onCreate();
    }
    
	/**
	 * 初始化通知栏相关资源
	 */
	private void initNotification(){
		// create a notification
		ComData.getInstance().mN = new Notification();
		ComData.getInstance().mN.icon = R.drawable.ico_about_school;
		ComData.getInstance().mN.tickerText = "新邮件";
		ComData.getInstance().mN.flags = Notification.FLAG_AUTO_CANCEL;
		ComData.getInstance().mNm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * 通知栏的处理
	 * 
	 * @param str
	 */
	private void showNotification(String str) {
		//通知的方式是否为震动、响铃、和提示音
		startRemind();
		// Uses the pendingIntent that the response callback set just before calling this method.
		ComData.getInstance().mN.setLatestEventInfo(this, getApplicationName(), str, pendingIntent);
		// The fixed id 1 means a new mail notice replaces the previous one rather than stacking.
		ComData.getInstance().mNm.notify(1, ComData.getInstance().mN);
	}

	/**
	 * 获取当前应用名称
	 * 
	 * @return
	 */
	public String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		Logger.print("", " 应用名称 = " + applicationName);
		return applicationName;
	}
	
	/**
	 * 开始通知。在通知栏发送标送时的处理，主要包括是否是响 还是震动，或者其他的一些处理
	 */
	private void startRemind(){
		initNotification();
		//创建系统震动，声音控制
		AudioManager audio = (AudioManager)getSystemService(Service.AUDIO_SERVICE);
		int RingerMode = audio.getRingerMode();
		// With the normal ringer, a stored remind type of 0 plays the default sound; any other
		// value vibrates in alternating one-second pauses and pulses. In vibrate mode, 0 only
		// flashes the lights. Silent mode sets neither.
		if(RingerMode == AudioManager.RINGER_MODE_NORMAL)	//响铃
		{
			if(FileManager.getRemindTypeFromFile(this) == 0){//响铃 = 0 震动 = 1;
				ComData.getInstance().mN.defaults = Notification.DEFAULT_SOUND;
			} else {
				ComData.getInstance().mN.vibrate = new long[]{1000, 1000, 1000,1000, 1000};
			}
		} else if(RingerMode == AudioManager.RINGER_MODE_VIBRATE){ //震动
			if(FileManager.getRemindTypeFromFile(this) == 0){//响铃 = 0 震动 = 1;
				ComData.getInstance().mN.defaults = Notification.DEFAULT_LIGHTS;
			} else {
				ComData.getInstance().mN.vibrate = new long[]{1000, 1000, 1000,1000, 1000};
			}
		}
	}
	
	@Override
	public void onDestroy() {
		if(engine != null){
			engine.exit();
			engine = null;
		}
	    // Removes any outstanding new-mail notice when the service ends.
	    if(ComData.getInstance() != null && ComData.getInstance().mNm != null){
	        ComData.getInstance().mNm.cancel(1);
	    }
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void getNewMailServiceResponse(NewMailData mailData) throws Exception {
        int appstatus = getAppStatus();
		// A notice is shown only when the stored app status is 0 and at least one new mail is
		// reported; otherwise any existing notice is cleared. The app type picks the target
		// screen, and any type other than the two checked shows nothing.
		if(appstatus == 0 && mailData != null && mailData.getNewMailNum() > 0){
            if(FileManager.getAppType(NewEmailService.this).equals("oa")){
                Intent mI = new Intent(this, NewOaAppCenterPage.class);
                mI.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关键的一句，将新的activity置为栈顶
                mI.putExtra("Stack", "Stack_Action");

                pendingIntent = PendingIntent.getActivity(this, 0, mI, 0);
                showNotification("收到新邮件");
            }else if(FileManager.getAppType(NewEmailService.this).equals("mh")){
                Intent mI = new Intent(this, LogicActivity.class);
                mI.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 关键的一句，将新的activity置为栈顶
                mI.putExtra("Stack", "Stack_Action");
                pendingIntent = PendingIntent.getActivity(this, 0, mI, 0);
                showNotification("收到新邮件");
            }
        }else{
            NotificationManager nm = ComData.getInstance().mNm;
            if(nm != null){
                nm.cancel(1);
            }
        }
        isStart = false;
	}
	
	@Override
	public void getNewMailServiceError(String errMsg) {
		//不弹出错误信息
        isStart = false;
	}
	
	private int getAppStatus()
    {
        SharedPreferences  sp = getSharedPreferences("appStatus",Context.MODE_PRIVATE);
        // Defaults to 0 when nothing is stored, which is the status that allows notices.
        return sp.getInt("appstatus", 0);
    }
	
	private class NewEmailEngine extends Thread{
		/**
		 * Intervals in milliseconds: 30 seconds and 6 minutes.
		 */
		private final long SLEEP_INTERVAL_SHORT = 1000*30;
		private final long SLEEP_INTERVAL_LONG = 1000*60*6;
		private boolean _exit = false;
		private long thread_running_counter = 0;
		
		public NewEmailEngine(){
			_exit = false;
		}
		
		@Override
		public void run() {
			while(true){
				// The counter is 1 on the first pass, so only the first wait is short: the first
				// check runs at start, the second 30 s later, then one every 6 minutes.
				thread_running_counter++;
				
				// The exit flag is read only at the top of each pass, so exit takes effect after
				// the current sleep ends.
				if(_exit){
					return;
				}
				Context ct = NewEmailService.this.getApplicationContext();
				boolean isAppTop = XCommonUtils.isAppTop(ct , ct.getPackageName());
				boolean receiveAfterExit = FileManager.getWhetherExitAfterPushFromFile(ct);
				boolean receiveEmailPush = FileManager.getWhetherEmailPushFromFile(ct);
				// Polls when email push is enabled and either the app is in front, or it is in the
				// background and push after exit is allowed. For example, push on, app in
				// background and after-exit off gives false.
				boolean bReceive =  receiveEmailPush && (!isAppTop && receiveAfterExit || isAppTop);
				if (bReceive && !isStart) {
					UserInfoData uid = Database.getUserinfodataInstance(ct);
					boolean isLogin = uid.getLogin();
					if(isLogin){//如果登录
						String account = uid.getAccount();
						String sign = uid.getSign(account);
						String url = FileManager.getIp(ct)+ "/zftal-mobile/webservice/oa/EmailInformationXMLService";
						// The flag is set before the request is created, so the next pass cannot
						// start a second one.
						isStart = true;
						new GetNewMailServiceConn(ct, uid, NewEmailService.this, account, sign, url);
					}
				}
				
				try {
					if(thread_running_counter<2){
						sleep(SLEEP_INTERVAL_SHORT);
					} else {
						sleep(SLEEP_INTERVAL_LONG);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		public void exit(){
			_exit = true;
		}
	}
}
