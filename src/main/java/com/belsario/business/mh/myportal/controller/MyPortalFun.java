/*
 * Gathers the portal header data (user name, department, card balance and unread mail count) into
 * protected string fields, then calls the subclass's setUserInfo to display them. getUserInfo
 * fills the fields from UserInfoData and, when the user is logged in, requests the balance from
 * MyPortalInfoConn; both the success and the error callback end by calling setUserInfo. New mail
 * responses trigger updateNewMailCount, which reads the stored count and posts setUserInfo to the
 * main thread.
 */
package com.belsario.business.mh.myportal.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.mh.myportal.protocol.MyPortalInfoConn;
import com.belsario.business.mh.myportal.protocol.impl.IMyPortalInfoInterface;
import com.belsario.common.database.Database;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.service.data.NewMailData;
import com.belsario.core.utils.PreferenceHelper;

/**
 * 类描述：我的主页方法抽象类：抽取界面及业务处理
 */
public abstract class MyPortalFun extends AppBaseActivity {
	
	
	protected String strUserImageUrl = ""; 
	protected String strUserName = "";
	protected String strUserDepartment = "";
	protected String strOneCardBalance = "";
	protected String strEmailUnreadCount = "";
	
	/**
	 * 获取登录用户信息
	 */
	protected void getUserInfo(){
		// When logged out, placeholder strings are used and the balance is blanked;
		// strEmailUnreadCount is left unchanged.
		if(!UserInfoData.getInstance(this).getLogin()){
			strUserName = getString(R.string.str_no_login);
			strUserDepartment = getString(R.string.str_no_login1);
			strOneCardBalance = "";
		} else {
			
			// 姓名
			String username = UserInfoData.getInstance().getName();
			// Both null and the literal text "null" are skipped, so the previous value (initially
			// "") is kept.
			if(username!=null && !"null".equals(username)){
				strUserName = username;
			}
			
			// 院系
			String department = UserInfoData.getInstance().getDepartment();
			if(department!=null && !"null".equals(department)){
				strUserDepartment = department;
			}
			
			// Request方法的返回
			IMyPortalInfoInterface impii = new IMyPortalInfoInterface() {
				
				@Override
				public void portalInfoResponse(int type, String value) {
					// Only the balance type changes a field, but every response still calls
					// setUserInfo.
					if (type == MyPortalInfoConn.REQUST_INFO_TYPE_ONECARD_BALANCE) {
						// For example, value "12.50" becomes "余额12.50".
						strOneCardBalance = "余额" + value;
					}
					setUserInfo();
				}
				
				@Override
				public void portalInfoErr(int type, int errCode) {
					if (type == MyPortalInfoConn.REQUST_INFO_TYPE_ONECARD_BALANCE) {
						strOneCardBalance = "";
					}
					setUserInfo();
				}
			};
			// 发送 Request
			MyPortalInfoConn.request(this, impii, PreferenceHelper.token_read(getApplicationContext()));		
			
		}
		
	}
	
	
	 @Override
	public void getNewMailResponse(NewMailData data)throws Exception {
		 super.getNewMailResponse(data);
		 
		 updateNewMailCount();
	 }
	 public void updateNewMailCount(){
		 
		 int newCount = 0;
		 
		 Database database = Database.getInstance(this);
	     database.selectUserRow();
	     if(UserInfoData.getInstance(this).getLogin()){
    	 	// Reads key "emailUnreadCount" from the "UnreadCount" preferences, defaulting to 0; a
    	 	// logged-out user always gets 0.
    	 	SharedPreferences sp = getSharedPreferences("UnreadCount", Context.MODE_PRIVATE);
	     	newCount = sp.getInt("emailUnreadCount", 0);
	     }
    	 
    	 // For example, a count of 3 gives "3封未读".
    	 strEmailUnreadCount = newCount + "封未读";
	 
	    // Posting to the main looper makes setUserInfo run on the UI thread, whichever thread
	    // delivered the mail response.
	    Handler handler = new Handler(Looper.getMainLooper());
        SurfaceRefreshRunnableStudyFixById r = new SurfaceRefreshRunnableStudyFixById(this);
        handler.post(r);
	 }
	 
	private class SurfaceRefreshRunnableStudyFixById implements Runnable{
    	
    	/**
    	 * Holds the activity until the posted runnable has run.
    	 */
    	private MyPortalFun mainlooperinstance = null;

   	    public SurfaceRefreshRunnableStudyFixById(MyPortalFun mainlooperinstance) {
	       	this.mainlooperinstance = mainlooperinstance;
	    }
   	
		public void run() {
			mainlooperinstance.setUserInfo();
		}

    }
    
	
	
	/**
	 * 设置登录用户信息
	 */
	protected abstract void setUserInfo();
}
