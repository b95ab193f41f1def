/*
 * Base activity for the about page. It reads the app version, opens the product web page, and asks
 * a version server for updates through VersionCompareConn, which replies through
 * versionCompareResponse or versionCompareErr. A reply with status 1 (forced) or 2 (optional)
 * stores the download URL and the force flag, and handlerUpdate and handlerCancelUpdate later act
 * on them. Subclasses supply the abstract callbacks that show the result. A timeout is retried
 * once per instance.
 */
package com.belsario.business.mh.more.controller;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belsario.AppBaseActivity;
import com.belsario.R;
import com.belsario.business.loading.data.VersionCompare;
import com.belsario.business.loading.protocol.IVersionCompareInterface;
import com.belsario.business.loading.protocol.impl.VersionCompareConn;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

/**
 * 类名：AboutPageFun
 * 功能：关于页面控制层
 * 
 */
public abstract class AboutPageFun extends AppBaseActivity implements IVersionCompareInterface{

	private String updateURL;//更新URL
	private boolean isForceUpdate;//是否强制更新

	/**
	 * Allows one retry after a timeout. It is set to false on that retry and never set back.
	 */
	private boolean isReconn = true;

	/**
	 * 构造器
	 */
	public AboutPageFun() {
		addView(this);
	}
	
	/**
	 * 类型：<p> String </p>
	 * 功能：获取版本号
	 * @return
	 */
	public String getAppVersion() {
		// Stays "" if the package lookup fails.
		String version = "";
		PackageManager manager = getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			Logger.print("", e.getMessage());
		}
		
		return version;
	}
	
	/**
	 * 类型：<p> void </p>
	 * 功能：让本应用去打开系统默认浏览器,并指定到对应的网址
	 */
	public void openWebPage() {
		
		Uri uri ;
		String webAdress = FileManager.getWebTitle(this);
		if (TextUtils.isEmpty(webAdress)) {
			uri =  Uri.parse("http://"+getResources().getString(R.string.str_tv_belsario_web_address_text));
		}else {
			
			uri =  Uri.parse("http://"+webAdress);
		}
		Intent it = new Intent(Intent.ACTION_VIEW,uri);
		// NEW_TASK lets the browser open in its own task.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it); 
	}
	
	/**
	 * 类型：<p> void </p>
	 * 功能：按已获取的更新地址执行更新
	 */
	public void handlerUpdate() {
		
		// updateURL is set only by a status 1 or 2 reply, so this should run only after one has
		// arrived.
		updateVersion(updateURL);
	}
	protected void checkVersion() {
		
		String imei = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId(); 
		String imsi = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getSubscriberId();
		String software = android.os.Build.VERSION.RELEASE;
		String userAgent = android.os.Build.MODEL;
		String tel = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getLine1Number();
		// The TelephonyManager getters can return null, so each value is turned into "" before it
		// is sent.
		if (imei == null) imei = "";
		if (imsi == null) imsi = "";
		if (software == null) software = "";
		if (userAgent == null) userAgent = "";
		if (tel == null) tel = "";
		
		// This activity is passed as the callback receiver. The endpoint is the stored
		// version-server address plus a fixed service path.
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

		// Ends the whole process right after handing the URL to a viewer, so the app does not keep
		// running on the old version.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 类型：<p> void </p>
	 * 功能：后退 
	 */
	public void back() {
		// 销毁当前页面
		backView();
	}
	/**
	 * 类型：<p> void </p>
	 * 功能：版本升级高可用服务地址设置
	 */
	@Override
	public void versionCompareResponse(VersionCompare info) {
		// A non-empty server address from the reply replaces the stored one for later calls.
		if (!info.getServerAddress().equals("")) {
			FileManager.setIp(info.getServerAddress(),this);
		}
		
		
		if (info.getStatus() == 1) {
			isForceUpdate = true;
			updateURL = info.getUrl();
			// "$$" in the prompt marks line breaks, for example "a$$b" shows as "a" and "b" on two
			// lines.
			comUpdateCallBack(info.getPrompt().replace("$$", "\n"));
		}else if(info.getStatus() == 2){
			isForceUpdate = false;
			updateURL = info.getUrl();
			unComUpdateCallBack(info.getPrompt().replace("$$", "\n"));
		}else {
			
			// Any status other than 1 or 2 counts as no update, and the shared update flag in
			// ComData is cleared.
			noUpdateCallBack();
			ComData.getInstance().setIsUdate(false);
			noNewVersionIcoCallback();
		}
	}
	@Override
	public void versionCompareErr(String err) {
		// Matches the exact timeout message text. Any other error, or a second timeout, is shown
		// as a toast.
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
	
	abstract public void noNewVersionIcoCallback();	//无新版本图标的回调
	
	abstract public void showNewVersionIcoCallback();	//显示最新版本图标的回调

	public void showNotUpdateToast() {
		contextUtil.gotoBottomToast(this, getResources().getString(R.string.msg_notupdatetoast));
	}

	/**
	 * Cancelling a forced update ends the app, while cancelling an optional one clears the shared
	 * flag and shows the new-version icon.
	 */
	public void handlerCancelUpdate() {
		if (isForceUpdate) {
			killProcess();
		}else {
			ComData.getInstance().setIsUdate(false);
			showNewVersionIcoCallback();
		}
	}
}
