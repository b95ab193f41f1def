/*
 * Loads the home page's ad list and its custom tab types from the server, passes them to an
 * attached view, and handles the "press back twice to exit" gesture. The constructor supplies the
 * context, attach sets the view, and detach clears the view, handler and context. After detach,
 * the callbacks that check for null do nothing. Ad results go through the handler, while tab types
 * and ad errors reach the view directly. Both requests target the same endpoint, built from
 * FileManager.getIp plus a fixed service path.
 */
package com.belsario.business.mh.homepage_m.view;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.belsario.R;
import com.belsario.business.mh.homepage.data.HomePageType;
import com.belsario.business.mh.homepage.protocol.IHomePageListInterface;
import com.belsario.business.mh.homepage.protocol.impl.HomePageLIstConn;
import com.belsario.business.mh.newhomepage.data.ADinfo;
import com.belsario.business.mh.newhomepage.protocol.HomePageADdataConn;
import com.belsario.business.mh.newhomepage.protocol.impl.getADdataInterface;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

public class HomePagePresenter {
	
	private Context mContext;
	
	
	public void attach(I_HomePageView v){
		this.mView = v;
	}
	
	public void detach(){
		this.mView = null;
		this.handler = null;
		this.mContext = null;
	}
	
	
	//prensneter持有view的引用(从activity引用)
	private I_HomePageView mView;
	
	public HomePagePresenter(Context context) {
		mContext = context;
	}
	
	
	
	public void getDatas(){
		// Asks for at most 5 ads, then for the tab types; the two requests are independent.
		getAdInfo(5);
		getGetNewsType();
	}
	
	/**
	 * 请求广告数据
	 * @param maxCount 要请求的广告条数
	 */
	public void getAdInfo(int maxCount){
		new HomePageADdataConn(mContext, String.valueOf(maxCount), new getADdataInterface() {
			
			@Override
			public void getADdataSucess(final ArrayList<ADinfo> dataList) {
				// The handler is read into a local, so a detach after this check cannot leave
				// post() called on a null field.
				Handler h = handler;
				if (h == null) {
					return;
				}
				h.post(new Runnable() {
					
					@Override
					public void run() {
						// The view is checked again when the runnable runs, since detach may have
						// happened after posting.
						if (mView != null) {
							mView.onGetAdInfoSucess(dataList);
						}
					}
				});
			}
			
			@Override
			public void getADdataErr(String msg) {
				System.out.println(msg);
				// Unlike success, the error is passed to the view without going through the
				// handler.
				if (mView != null) mView.onGetAdInfoErr();
			}
		}, new StringBuilder(String.valueOf(FileManager.getIp(mContext))).append("/zftal-mobile/webservice/newmobile/MobileLoginXMLService").toString());
	}
	
	
	/**
	 * 获得自定义frament的类型
	 */
	public void getGetNewsType(){
		new HomePageLIstConn(mContext, new IHomePageListInterface() {
			
			@Override
			public void HomPageTypeListResponse(List<HomePageType> list) throws Exception {
				if (mView != null) mView.onGetNewsType(list);
			}
			
			@Override
			public void HomPageTypeListErr(String msg) {}
		}, "", 
		new StringBuilder(String.valueOf(FileManager.getIp(mContext))).append("/zftal-mobile/webservice/newmobile/MobileLoginXMLService").toString());
	}
	
	
	/**
	 * 退出应用程序
	 */
	public void killProcess(){
		ComData.getInstance().setExist(true);
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
		String currentProcess = mContext.getApplicationInfo().processName;
		
		if(ComData.getInstance().serviceIntent!=null){
			mContext.startService(ComData.getInstance().serviceIntent);
		}
		
		if (JPushInterface.isPushStopped(mContext.getApplicationContext())) {
			JPushInterface.resumePush(mContext.getApplicationContext());
		}
		
		// Each running process whose name equals the app's main process name is killed, which
		// includes this one; Umeng's onKillProcess is called first so its data is saved.
		for(ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos){
			String processName = appProcessInfo.processName;
			if(processName.equals(currentProcess)){
				MobclickAgent.onKillProcess(mContext);
				android.os.Process.killProcess(appProcessInfo.pid);
			}
		}
	}
	
	
	/***************************需要用到的工具方法和工具类********************************/
	public void showToast(String msg){
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	private Handler handler = new Handler();
	
	private Runnable exit_Runnable = new Runnable() {
		
		@Override
		public void run() {
			isExit = false;
		}
	};
	
	private boolean isExit = false;
	/**
	 * The first press sets isExit, shows a hint and schedules a reset after 1500 ms; a second
	 * press before the reset calls killProcess. For example, presses at 0 s and 1.2 s exit, while
	 * presses at 0 s and 2 s only show the hint again.
	 */
	public void handleBackPress() {
		if(!isExit){
			isExit = true;
			showToast(mContext.getResources().getString(R.string.msg_againBackWord));
			handler.postDelayed(exit_Runnable, 1500);
		}else{
			killProcess();
		}
	}
}
