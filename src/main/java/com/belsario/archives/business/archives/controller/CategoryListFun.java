/*
 * Base activity for category and information screens that starts two kinds of server requests and
 * forwards their results to abstract callbacks that subclasses implement. Each request object gets
 * this activity as its result listener, the server address from FileManager plus a fixed service
 * path, and the stored token. The success and error methods of the two listener interfaces only
 * pass through to CategoryDatacallback, CategoryDataErrcallback, InformationDatacallback and
 * InformatioErrcallback.
 */
package com.belsario.archives.business.archives.controller;

import android.util.DisplayMetrics;

import com.belsario.AppBaseActivity;
import com.belsario.archives.business.archives.data.CategoryInfo;
import com.belsario.archives.business.archives.protocol.GetCategoryDataInterface;
import com.belsario.archives.business.archives.protocol.GetInformationDataInterface;
import com.belsario.archives.business.archives.protocol.impl.GetCategoryDataConn;
import com.belsario.archives.business.archives.protocol.impl.GetInfomationData_Conn;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;

public abstract class CategoryListFun extends AppBaseActivity implements
		GetCategoryDataInterface, GetInformationDataInterface {


	/**
	 * 
	 * 创建一个新的实例CategoryListFun. 
	 * 
	 */
	public CategoryListFun() {
		// Passes this instance to the inherited addView at construction time, before any lifecycle
		// method runs.
		this.addView(this);
	}

	protected void getCategoryData(String Informationid) {
		new GetCategoryDataConn(this, Informationid, this,
				FileManager.getIp(this)
						+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
				PreferenceHelper.token_read(this.getApplicationContext()));

	}

	/**
	 * Two accounts are sent: the signed-in account from UserInfoData and the userAccount argument,
	 * followed by classId.
	 */
	protected void getInfomationData(String classId,String userAccount) {
		new GetInfomationData_Conn(this, UserInfoData.getInstance().getAccount(),userAccount,classId, this,
				FileManager.getIp(this)
						+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
				PreferenceHelper.token_read(this.getApplicationContext()));
	}


	@Override
	public void getCategorySuccess(ArrayList<CategoryInfo> list) {
		CategoryDatacallback(list);
	}

	@Override
	public void getCategoryDataErr(String msg) {
		CategoryDataErrcallback(msg);
	}

	@Override
	public void getInformationDataSucess(ArrayList<ArrayList> list) {
		InformationDatacallback(list);
	}

	@Override
	public void getInformationDataErr(String msg) {
		InformatioErrcallback(msg);
	}

	public abstract void CategoryDatacallback(ArrayList<CategoryInfo> list);

	public abstract void CategoryDataErrcallback(String msg);

	public abstract void InformationDatacallback(ArrayList<ArrayList> list);

	public abstract void InformatioErrcallback(String msg);

	/**
	 * Reads the display metrics fresh on each call and returns the current screen width in pixels.
	 */
	public int getWidth() {

		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
