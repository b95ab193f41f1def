/*
 * Shared base for the loading screen's version check and auto-login. checkVersion sends device
 * data to VersionCompareConn, and versionCompareResponse records whether the update is forced and
 * its URL, then calls one of the abstract subclass callbacks. checkLogin starts LoadingDataConn,
 * and LoadingDataSucess stores Logindata and then either starts an OA, JW or new login or goes
 * straight to gotoMainPage. Each login callback except jwLoginErr under the oa app type ends in
 * gotoMainPage, which dereferences Logindata, so LoadingDataSucess must have run first.
 */
package com.belsario.business.loading.controller;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.jw.login.protocol.IJwLoginInterface;
import com.belsario.business.jw.login.protocol.impl.JwLoginConn;
import com.belsario.business.loading.data.Loadingdata;
import com.belsario.business.loading.data.VersionCompare;
import com.belsario.business.loading.protocol.ILoadingLoginInterface;
import com.belsario.business.loading.protocol.IVersionCompareInterface;
import com.belsario.business.loading.protocol.impl.LoadingDataConn;
import com.belsario.business.loading.protocol.impl.VersionCompareConn;
import com.belsario.business.mh.LogicActivity;
import com.belsario.business.mh.login.protocol.INewLoginInterface;
import com.belsario.business.mh.login.protocol.impl.NewLoginConn;
import com.belsario.business.newjw.appcenter.view.NewJwAppCenterPage;
import com.belsario.business.newjw.login.view.NewJwLoginPage;
import com.belsario.business.newoa.appcenter.view.NewOaAppCenterPage;
import com.belsario.business.newoa.login.view.NewOaLoginPage;
import com.belsario.business.oa.login.protocol.IOaLoginInterface;
import com.belsario.business.oa.login.protocol.impl.OaLoginConn;
import com.belsario.common.database.Database;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.pushmessage.PushMessageUtil;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.utils.VariableUtil;
import com.belsario.core.view.NetWorkDialog;
import com.belsario.tokenerr.tgc.GetCATGCInterface;
import com.belsario.tokenerr.tgc.GetCATGC_Conn;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @description 		: 	版本检测公共方法控制层
 * 
 */
public abstract class LoadingFun extends AppBaseActivity implements IVersionCompareInterface,
		IOaLoginInterface, IJwLoginInterface,ILoadingLoginInterface ,INewLoginInterface,NetWorkDialog.NetWorkDialogOnKeyDownListener ,GetCATGCInterface{
	/**
	 * Set only by versionCompareResponse: true for status 1 and false for status 2.
	 * handlerCancelUpdate reads it to choose between ending the process and continuing.
	 */
	private boolean isForceUpdate; 		// 是否强制更新
	private String updateURL = ""; 		// 记录更新路径
	/**
	 * Captured from UserInfoData by the login error handlers before they delete the user row, and
	 * passed by gotoMainPage as the account parameter to LogicActivity.
	 */
	public String tempAccount = ""; //暂时的用户账号
	public String tempUpdateUrl = "/mnt/sdcard/download/"; 		//下载路径
	private int connectCount = 0;		// 重连次数
	/**
	 * Null until LoadingDataSucess stores the server reply; gotoMainPage reads it without a check.
	 */
	public Loadingdata Logindata ;
	public String LoginTypeName; // 跳转到登陆页面 ，用于登陆
	
	public String appName; // 注明穿过来时的应用类别
	/**
	 * When true, the next version-check error retries checkVersion once. The flag is cleared
	 * before the retry, so a second error does not loop.
	 */
	public boolean isReconn; 
	private NetWorkDialog dialog = null;

	public LoadingFun() {
		addView(this);
	}

	public void checkVersion() {
		// The phone identifiers, OS release and device model each go through
		// VariableUtil.stringFormat. The request URL is the version IP from FileManager plus a
		// fixed service path, with this activity passed as the listener.
		String imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		String imsi = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
		String software = android.os.Build.VERSION.RELEASE;
		String user_agent = android.os.Build.MODEL;
		String tel = ((TelephonyManager) this.getSystemService(TELEPHONY_SERVICE)).getLine1Number();
		new VersionCompareConn(VariableUtil.stringFormat(imei), VariableUtil.stringFormat(imsi), 
				VariableUtil.stringFormat(software), VariableUtil.stringFormat(user_agent), 
				VariableUtil.stringFormat(tel), "", FileManager.getVersionCode(this),
				this, FileManager.getVersionIp(this) + "/zfmobile_versionMB/webservice/version/VersionVerifyXmlService");
	}
	
	/**
	 * isCleanTop is not used: changeView always receives true. The Wi-Fi state is stored in
	 * ComData before the switch, and backView runs right after it.
	 */
	public void setChangeView(@SuppressWarnings("rawtypes") Class cls, Map<String, String> param,
			boolean isCleanTop) {
		ComData.getInstance().bWifi = isWifi(this);
		changeView(cls, param, true);
		backView();
	}

	public abstract void noUpdate_callBack();

	public abstract void comUpdate_callBack(String msg);

	public abstract void unComUpdate_callBack(String msg);

	public abstract void showNetWorkDialogCallBack(String msg);

	@Override
	public void versionCompareResponse(VersionCompare data) {
		
		// An empty server address keeps the stored IP; any other value is saved with
		// FileManager.setIp.
		if(!data.getServerAddress().equals("")){
			FileManager.setIp(data.getServerAddress(), this);
		}
		// Status 1 is a forced update, 2 an optional one, and anything else no update. In the
		// prompt each $$ becomes a line break and outer spaces are trimmed, e.g. ' Fixes$$Speed '
		// becomes 'Fixes' and 'Speed' on two lines.
		if (data.getStatus() == 1) {
			isForceUpdate = true;
			updateURL = new String(data.getUrl());
			comUpdate_callBack(data.getPrompt().replace("$$", "\n").trim());
		} else if (data.getStatus() == 2) {
			isForceUpdate = false;
			updateURL = new String(data.getUrl());
			unComUpdate_callBack(data.getPrompt().replace("$$", "\n").trim());
		} else {
			noUpdate_callBack();
			setIsUpdated(false);
		}
	}

	@Override
	public void versionCompareErr(String msg) {
		connectCount++;
		if (connectCount <= 0) {
			isReconn = true;
		}
		if (isReconn) {
			isReconn = false;
			checkVersion();
		} else {
			noUpdate_callBack();
			setIsUpdated(false);
		}
	}

	/**
	 * 
	 * @description : 设置是否升级
	 * @param b
	 * @return void
	 * 
	 */
	public void setIsUpdated(boolean b) {
		ComData.getInstance().setIsUdate(b);
	}

	/**
	 * 
	 * @description : 获取下载路径
	 * @return String
	 * 
	 */
	public String getUpdateUrl() {
		return updateURL;
	}
	
	/**
	 * 
	 * @description : 获取临时下载路径
	 * @return String
	 * 
	 */
	public String getTempUpdateUrl(){
		return tempUpdateUrl;
	}

	/**
	 * 
	 * @description : 跳转到网络设置页面
	 * @return void
	 * 
	 */
	public void openNetWorkSetting() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_SETTINGS);
		startActivity(intent);
	}

	/**
	 * 
	 * @description : 点击取消后的处理
	 * @return void
	 * 
	 */
	public void handlerCancelUpdate() {
		// Cancelling a forced update finishes the activity and kills the process. Cancelling an
		// optional one sets the ComData update flag to true and continues through
		// noUpdate_callBack.
		if (isForceUpdate) {
			killProcess();
		} else {
			setIsUpdated(true);
			noUpdate_callBack();
		}
	}

	/**
	 * 
	 * @description : 通用杀死应用程序
	 * @return void
	 * 
	 */
	public void killProcess() {
		this.finish();
		// killProcess on its own pid ends the process at once, so finish is called first and
		// nothing after this line runs.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void checkLogin(){
		// The stored user row is selected before the loading request; LoadingDataSucess later
		// reads the login flag and credentials from UserInfoData.
		Database.getInstance(this).selectUserRow();
		LoadingLogin();
	}
	
	
	private void LoadingLogin(){
		System.out.println("------------------loading--------------");
		new 	LoadingDataConn(this, this, FileManager.getIp(this)
				+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService"); 
	}
	/**
	 * 
	 * @description  : 登陆_教务系统
	 * @return       :void
	 * 
	 */
	public void jwLogin() {
		// The account is trimmed but the password is sent as stored; this activity receives the
		// reply through the IJwLoginInterface methods.
		new JwLoginConn(UserInfoData.getInstance(this).getAccount().trim(), UserInfoData
				.getInstance(this).getPassword(), this, "N",
				FileManager.getIp(this)
						+ "/zftal-mobile/webservice/jw/EducationalPortXMLService");
	}

	/**
	 * 
	 * @description :	登陆_OA系统
	 * @return       :void
	 * 
	 */
	public void oaLogin() {
		new OaLoginConn(UserInfoData.getInstance(this).getAccount().trim(),
				UserInfoData.getInstance(this).getPassword(), this,
				FileManager.getIp(this)
						+ "/zftal-mobile/webservice/mh/MobileManageXMLService");
	}
	
	/** 登录 */
	public void newLogin(){
		// Unlike jwLogin and oaLogin, this sends the trimmed username rather than the account, to
		// the same service as the loading request.
		new NewLoginConn(this, UserInfoData.getInstance(this).getUsername().trim(), UserInfoData.getInstance(this).getPassword(), this,
				FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileLoginXMLService"); 
	}

	@Override
	public void LoadingDataSucess(Loadingdata data) {
		Logindata = data;
		LoginTypeName = data.getLoginTypeName();
		appName = data.getAppName();
		// Decision by app name: oa and jw auto-login only when the login flag is set. Other apps
		// try newLogin only when the flag is not set and both username and password are non-empty.
		// Example: app oa, flag set, type mh, username '  ' trims to empty, so gotoMainPage runs
		// with no login.
		if(data.getAppName().equals("oa")){
		     if(UserInfoData.getInstance(this).getLogin()){
		    	 if(data.getLoginTypeName().equals("oa")){
		    		 // 自动登录 OA
					 oaLogin();
		    	 }else if(data.getLoginTypeName().equals("mh")){
					// 自动登录 新OA  mh
				 	if(!"".equals(UserInfoData.getInstance(this).getUsername().trim())&&
				 			!"".equals(UserInfoData.getInstance(this).getPassword())){
				 		newLogin();
				 	}else {
				 		gotoMainPage();
					}
				 }
		     }else{
		    	 gotoMainPage();
		     }
		} else if(data.getAppName().equals("jw")){
				  if(UserInfoData.getInstance(this).getLogin()){   
						  // 自动登录 JW
					      jwLogin();
				 }else{
					     gotoMainPage();
				 }
		 } else {
			  if(UserInfoData.getInstance(this).getLogin()){   
				  gotoMainPage();
			 }else{
				 if(!"".equals(UserInfoData.getInstance(this).getUsername().trim())&&
				 			!"".equals(UserInfoData.getInstance(this).getPassword())){
				 		newLogin();
				 }else {
				 		gotoMainPage();
				 }
			 }
		 }
	}

	@Override
	public void LoadingDataErr(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		ShowDialog(msg);
	}
	
	@Override
	public void oaLoginSucces(String username) throws Exception {
		  gotoMainPage();
	}

	@Override
	public void oaLoginErr(String msg) {
		// The account is saved before deleteUser so gotoMainPage can still pass it to
		// LogicActivity.
		tempAccount = UserInfoData.getInstance(this).getAccount();
		Database.getInstance(this).deleteUser();
        gotoMainPage();
	}

	@Override
	public void jwLoginSucces(UserInfoData userInfoData) throws Exception {
		  String username = UserInfoData.getInstance(this).getUsername();
		  String password = UserInfoData.getInstance(this).getPassword();
		  String role =  UserInfoData.getInstance(this).getRole();
		  String name = UserInfoData.getInstance(this).getName();
		  // 保存到用户列表中
		  Logger.print("Loading", " jwLoginSucces role = " + role );
		  String appType = FileManager.getAppType(this);
		  Logger.print("Loading", " jwLoginSucces appType = " + appType );
		  
		  // The row is rewritten by delete then insert. The username fills the first two columns,
		  // term and class fields come from the callback argument, and appName goes last. A cache
		  // directory named after the account is then created under the cache root.
		  Database.getInstance(this).deleteUser();
		  Database.getInstance(this).insertUser(username, username, name, password, "",
						  userInfoData.getXn(), userInfoData.getXq(), userInfoData.getXy(), userInfoData.getBj(), 
						  userInfoData.getNj(), userInfoData.getZy(), userInfoData.getZydm(), role,appName);
		  FileManager.createPath(FileManager.getCacheFileRootPath(this) + UserInfoData.getInstance(this).getAccount());
		  gotoMainPage();
	}

	@Override
	public void jwLoginErr(String msg) {
		tempAccount = UserInfoData.getInstance(this).getAccount();
		// For the oa app type this handler only records tempAccount: the row stays and no
		// navigation happens.
		if(!FileManager.getAppType(this).equals("oa")){
		    Database.getInstance(this).deleteUser();
		    gotoMainPage();
		}
	}
	
	/** 登录成功：保存用户并跳转*/
	@Override
	public void newLoginSucces(Object result, String app_token) throws Exception {
		// The token is written before the user row is rewritten; getCATGC reads it back later.
		PreferenceHelper.token_write(getApplicationContext(), app_token);
		System.out.println("loadingFun app_token 存储完成");
		 // 保存到用户列表中
		  Database.getInstance(this).deleteUser();
		  Database.getInstance(this).insertUser(  UserInfoData.getInstance().getAccount(), 
						  UserInfoData.getInstance(this).getUsername(), 
						  UserInfoData.getInstance().getName(), 
						  UserInfoData.getInstance(this).getPassword(), 
						  UserInfoData.getInstance(this).getDepartment(), 
						  UserInfoData.getInstance(this).getXn(), 
						  UserInfoData.getInstance(this).getXq(), 
						  "","","","","",UserInfoData.getInstance(this).getRole(),UserInfoData.getInstance(this).getAppType());
		  Database.getInstance(this).selectUserRow();
		  gotoMainPage();
	}

	@Override
	public void newLoginErr(String msg) {
		tempAccount = UserInfoData.getInstance(this).getAccount();
		// Besides the user row, the comparison table is deleted and the login flag cleared, so
		// gotoMainPage sends oa and jw apps to their login pages.
		Database.getInstance(this).deleteUser();
		Database.getInstance(this).deleteComparisonTable();				
       	UserInfoData.getInstance(this).setLogin(false);
       	gotoMainPage();
	}
	/**
	 * With an empty push message type, oa and jw apps open their app center when logged in, else
	 * their login page with LoginTypeName added. Any other app goes to LogicActivity with
	 * tempAccount. Example: app jw, not logged in, opens NewJwLoginPage with appType jw and
	 * fromPage LoadingActivity.
	 */
	public void gotoMainPage(){
		LoginTypeName = Logindata.getLoginTypeName();
		
		PushMessageUtil.getInstance(this);
		if("".equals(PushMessageUtil.messageType)) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("appType", Logindata.getAppName());
			param.put("fromPage", "LoadingActivity");
			if(Logindata.getAppName().equals("oa")){
				Logger.print("", "LoadingFun gotoMainPage getLogin = " + UserInfoData.getInstance(this).getLogin());
			  	if(UserInfoData.getInstance(this).getLogin()) {
			  		setChangeView(NewOaAppCenterPage.class, null, true);
			  	} else {
			  		param.put("LoginTypeName", LoginTypeName);
			  		setChangeView(NewOaLoginPage.class, param, true);
			  	}
			} else if(Logindata.getAppName().equals("jw")){
			  	if(UserInfoData.getInstance(this).getLogin()) {
			  		setChangeView(NewJwAppCenterPage.class, null, true);
			  	} else {
			  		param.put("LoginTypeName", LoginTypeName);
			  		setChangeView(NewJwLoginPage.class, param, true);
			  	}
			} else {
				param.put("account", tempAccount);
				setChangeView(LogicActivity.class, param, true);
			}
		}
		// 点击推送消息，并进入登陆页面
		else {
			PushMessageUtil.getInstance(this);
			// A push click runs AfterLogicToView and then backView; otherwise LogicActivity opens
			// with the same parameters as the default branch.
			if(PushMessageUtil.isFormPushClick) {
				PushMessageUtil.AfterLogicToView();
				backView();
			} 
			else {
				Map<String, String> param = new HashMap<String, String>();
				param.put("appType", Logindata.getAppName());
				param.put("fromPage", "LoadingActivity");
				param.put("account", tempAccount);
				setChangeView(LogicActivity.class, param, true);
			}
	    }
	}
	
	public void ShowDialog(String msg){
		if (dialog == null) {
			dialog = new NetWorkDialog(this, R.style.MyDialog);
		}
		// Labels and listeners are set again on every call, so a reused dialog keeps working.
		// Retry dismisses it and starts checkLogin over, and exit kills the process.
		dialog.setSelectorText("重 试", "退 出");
		dialog.showNetWorkDialog(msg);
		dialog.setNetWorkDialogOnClickListener(new NetWorkDialog.NetWorkDialogOnClickListener() {
			@Override
			public void OnSettingClick() {
				System.out.println("-----------------重试--------------------");
				// 关闭对话框
				dialog.dismiss();
				checkLogin();
			}
			@Override
			public void OnCancelClick() {
				killProcess();
			}
		});
		dialog.setNetWorkDialogOnKeyDownListener(this);
	}
	
	/** 已登录时获取认证中心TGC*/
	public void getCATGC() {
		// Runs only when the login flag is set, sending account, password and the token stored by
		// newLoginSucces. Success stores the TGC with PreferenceHelper, and failure is only
		// logged.
		if(UserInfoData.getInstance(getApplicationContext()).getLogin()){			
			new GetCATGC_Conn(this, this, 
					UserInfoData.getInstance(this).getAccount(), UserInfoData.getInstance(this).getPassword(), 
					FileManager.getIp(this)+"/zftal-mobile/webservice/mh/MobileManageXMLService",
					PreferenceHelper.token_read(getApplicationContext()));
		}
	}
	
	@Override
	public void getCATGC_Sucess(String tgc) {
		PreferenceHelper.write(getApplicationContext(), "catgc", "tgc", tgc);//存储到本地。
	}
	
	@Override
	public void getCATGC_Err() {
		Logger.print("CATGC_loading", "获取失败");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		updateURL = "";
		tempAccount = "";
	}

}
