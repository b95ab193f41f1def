/*
 * Loads and saves the user's home-page column subscriptions and leaves display to subclass
 * callbacks. getHomePageItemListInfo picks the request form by login state. A reply replaces
 * mItemList before homePageItemListInfocallback runs, while a failure sets it to null, so
 * subclasses must check for null after the error callback. Save replies are ignored unless a
 * subclass overrides them.
 */
package com.belsario.business.mh.homepage.controller;

import com.belsario.AppBaseActivity;
import com.belsario.business.mh.homepage.data.HomePageType;
import com.belsario.business.mh.homepage.protocol.HomePageSaveInterface;
import com.belsario.business.mh.homepage.protocol.IHomePageListInterface;
import com.belsario.business.mh.homepage.protocol.impl.HomePageLIstConn;
import com.belsario.business.mh.homepage.protocol.impl.HomePageSaveItemListConn;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅逻辑父类
 */
public abstract class HomePageSubscribeFun extends AppBaseActivity  implements HomePageSaveInterface, IHomePageListInterface{
	//项目列表(当前)
	protected List<HomePageType> mItemList=new ArrayList<HomePageType>();
	
	public HomePageSubscribeFun(){
		addView(this);
	}
	
	protected void saveHomePageItemList(String codes){
		new HomePageSaveItemListConn(this,this,FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileLoginXMLService",codes);
	}
	
	protected void getHomePageItemListInfo(){
		// Logged-in users get the two-argument connection; otherwise an extra empty-string
		// argument is passed.
		if(UserInfoData.getInstance(HomePageSubscribeFun.this).getLogin()){
			new HomePageLIstConn(this,FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileLoginXMLService");		
		}else{
			new HomePageLIstConn(this,"",FileManager.getIp(this)+"/zftal-mobile/webservice/newmobile/MobileLoginXMLService");
		}
	}
	
	protected abstract void homePageItemListInfocallback();
	
	protected abstract void homePageItemListInfoErrcallback();

	public void HomePageSaveSucess(String status){
	}

	public void HomePageSaveErr(String error){
		
	}

	public void HomPageTypeListResponse(List<HomePageType> mItemList) throws Exception {
		//本界面中有数据
		if(mItemList!=null){
			this.mItemList=mItemList;
		}
		homePageItemListInfocallback();
	}

	public void HomPageTypeListErr(String error){
		this.mItemList=null;
		homePageItemListInfoErrcallback();
	}
}
