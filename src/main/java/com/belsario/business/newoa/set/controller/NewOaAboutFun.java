/*
 * Helper activity for the about screen: it reports the installed version name and opens the
 * cache-clearing dialog through FileManager.
 */
package com.belsario.business.newoa.set.controller;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;
import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;

public class NewOaAboutFun extends AppBaseActivity{

	/**
	 * Registers this instance through addView at construction.
	 */
	public NewOaAboutFun(){
		addView(this);
	}

	/**
	 * 获取app版本号
	 * @return
	 */
	public String getAppVersion(){
		String versionName = "";
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			//以PackageInfo形式得到当前包的相关信息，并支持flags表示的信息
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			//获取当前应用的版本名称。对应AndroidManifest.xml中的android:versionName的值。
			//  如果没有提供版本名字android:versionName ，则此字段可能为null。
			//PackageInfo#versionName
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// After the error is reported and logged, execution falls through and returns the
			// empty string.
			MobclickAgent.reportError(this, e);
			e.printStackTrace();
			Logger.print("", e.getMessage());
		}
		return versionName;
	}


	/**
	 * 删除缓存数据
	 */
	public void deleteCacheData(){
        FileManager.showCacheDataDialog(this);
    }
}
