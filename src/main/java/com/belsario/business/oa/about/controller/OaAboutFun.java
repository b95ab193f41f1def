/*
 * Base activity for an about page: it reads the installed version name from the package manager
 * and opens the cache-file dialog on request.
 */
package com.belsario.business.oa.about.controller;

import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;
import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

/**
 * 新办公平台-关于App(功能实现)
 * @ClassName: OaAboutFun 
 */
public class OaAboutFun extends AppBaseActivity {
	
	/**
	 * 构造函数
	 */
	public OaAboutFun() {
		// Registers each instance via addView when it is constructed, before onCreate runs.
		addView(this);
	}
	
	/**
	 * 获取版本号
	 * @return
	 */
	public String getAppVersion() {
		String letAppVersion = "";

		PackageManager pm = getPackageManager();
		try {
			String versionName = pm.getPackageInfo(this.getPackageName(),0).versionName;//版本名
			letAppVersion =  versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			// If the package is not found, the error is reported and logged and the empty string
			// is returned.
			MobclickAgent.reportError(this, e);
			e.printStackTrace();
			Logger.print("", e.getMessage());
		}
		return letAppVersion;
	}
	
	/**
	 * 清除缓存
	 */
	public void deleteCacheData() {			
			// 显示缓存文件
			FileManager.showCacheDataDialog(this);
		}
}
