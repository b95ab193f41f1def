/*
 * Fetches two app lists and saves the chosen apps, and each call carries the token read from
 * PreferenceHelper. getDataFromCache and getAppInfo start the two requests. AppItemDataListSucess
 * fills mAppItemList and AppItemOtherDataListSucess fills mAllAppItemList, each before running its
 * subclass callback. Each error handler sets its own list to null before its error callback. The
 * requests are independent, so a subclass that needs both lists must wait for both callbacks.
 * saveApp sends a codes string, and the reply goes to this activity as the save listener.
 */
package com.belsario.business.mh.homepage.controller;

import com.belsario.AppBaseActivity;
import com.belsario.business.mh.appcenter.data.AppItemList;
import com.belsario.business.mh.appcenter.protocol.IAppItemDataListInterface;
import com.belsario.business.mh.appcenter.protocol.IAppItemOtherDataListInterface;
import com.belsario.business.mh.appcenter.protocol.ISaveAppInterface;
import com.belsario.business.mh.appcenter.protocol.impl.AppItemOtherDataListConn;
import com.belsario.business.mh.appcenter.protocol.impl.SaveAppConn;
import com.belsario.business.mh.newhomepage.protocol.HomePageItemDataListConn;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;

public abstract class SubscribeFun extends AppBaseActivity  implements IAppItemOtherDataListInterface, IAppItemDataListInterface, ISaveAppInterface{
	
	//应用列表
	protected ArrayList<AppItemList> mAppItemList;
	//所有应用列表（包括显示和不显示）
	protected ArrayList<AppItemList> mAllAppItemList;
	
	public SubscribeFun(){
		addView(this);
	}
	
	protected void saveApp(String codes){
		// The token is read at call time, so each request carries the token stored at that moment.
		new SaveAppConn(this,this,FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileLoginXMLService",codes,PreferenceHelper.token_read(getApplicationContext()));
	}
	
	protected void getDataFromCache(){
		new HomePageItemDataListConn(this,this,FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileLoginXMLService",PreferenceHelper.token_read(getApplicationContext()));
	}
	
	protected void getAppInfo(){
		new AppItemOtherDataListConn(this,this,FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileLoginXMLService",PreferenceHelper.token_read(getApplicationContext()));
	}
	
	protected abstract void appInfoCallback();
	
	protected abstract void appInfoErrCallback();
	
	protected abstract void appOtherInfoCallback();
	
	protected abstract void appOtherInfoErrCallback();

	/**
	 * The list is stored before the callback so the subclass can read it there.
	 */
	public void AppItemDataListSucess(ArrayList<AppItemList> mAppItemList){
		this.mAppItemList=mAppItemList;
		appInfoCallback();
	}

	public void AppItemDataListErr(String error){
		// The null marks failure; subclasses must check for it before using the list.
		this.mAppItemList=null;
		appInfoErrCallback();
	}

	public void AppItemOtherDataListSucess(ArrayList<AppItemList> mAppItemList){
		// The full list, including hidden apps, is kept apart from mAppItemList, so the two
		// replies never overwrite each other.
		this.mAllAppItemList=mAppItemList;
		appOtherInfoCallback();
	}

	public void AppItemOtherDataListErr(String error){
		this.mAllAppItemList=null;
		appOtherInfoErrCallback();
	}
}
