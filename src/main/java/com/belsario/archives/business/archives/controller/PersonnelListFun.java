/*
 * Base activity for personnel screens that loads the department list and pages of staff for a
 * department, passing each result to abstract callbacks implemented by subclasses. getPerData asks
 * for page 1 with 10 entries. getPersonelDataSucess then records the pageSize and start values the
 * server returns, and getNextPerData uses them to decide whether to request another page or call
 * noMoreDataCallback. A personnel error resets that paging state and clears neverSearch, which
 * blocks further next-page requests until a subclass sets it back to true.
 */
package com.belsario.archives.business.archives.controller;

import android.util.DisplayMetrics;

import com.belsario.AppBaseActivity;
import com.belsario.archives.business.archives.data.DepartmentInfo;
import com.belsario.archives.business.archives.data.PersonelInfo;
import com.belsario.archives.business.archives.protocol.GetDepartmentDataInterface;
import com.belsario.archives.business.archives.protocol.GetPersonelDataInterface;
import com.belsario.archives.business.archives.protocol.impl.GetDepartmentDataConn;
import com.belsario.archives.business.archives.protocol.impl.GetPersonelDataConn;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;

import java.util.ArrayList;

public abstract class PersonnelListFun extends AppBaseActivity implements
		GetDepartmentDataInterface, GetPersonelDataInterface {
	/**
	 * PageSize and start begin at 0 and -1, so the check 0 > -1 lets a first getNextPerData call
	 * through before any response has arrived.
	 */
	private int PageSize = 0;
	private int start = -1;
	public boolean neverSearch = true;

	/**
	 * 
	 * 创建一个新的实例 PersonnelListFun. 
	 * 
	 */
	public PersonnelListFun() {
		this.addView(this);
	}
	
	public int getItemHeight() {

		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The row height is 27 percent of the screen width; for example, 1080 pixels wide gives
		// (int) 291.6, which is 291.
		return (int) (dm.widthPixels * 0.27);
	}
	public int getItemWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 获取部门信息
	 */
	protected void getDepartmentData() {
		new GetDepartmentDataConn(this,
				UserInfoData.getInstance(this).getAccount(), this,
				FileManager.getIp(this)
						+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
						PreferenceHelper.token_read(this.getApplicationContext()));
	}

	/**
	 * 获取得第一页人员信息
	 */
	protected void getPerData(String departmentId,String target) {
		new GetPersonelDataConn(this, UserInfoData.getInstance(this)
				.getAccount(), departmentId, target,1,10,this,FileManager.getIp(this)
				+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
				PreferenceHelper.token_read(this.getApplicationContext()));
	}

	/**
	 * 获取下一页人员信息
	 */
	protected void getNextPerData(String departmentId,int cPage,String target) {
		// The next page is requested only while the server's pageSize is greater than its start
		// and no error has occurred; for example, pageSize 30 with start 20 fetches, while
		// pageSize 30 with start 30 reports no more data.
		if (PageSize > start  &&  this.neverSearch) {
			new GetPersonelDataConn(this, UserInfoData.getInstance(this)
					.getAccount(), departmentId,target, cPage, 10, this,FileManager.getIp(this)
					+ "/zftal-mobile/webservice/newmobile/MobileLoginXMLService",
					PreferenceHelper.token_read(this.getApplicationContext()));
		} else {
			noMoreDataCallback();
		}
	}

	@Override
	public void getDepartmentDataSuccess(ArrayList<DepartmentInfo> list) {
		DepartmentDatacallback(list);
	}

	@Override
	public void getDepartmentDataErr(String msg) {
		DepartmentDataErrcallback(msg);
	}

	@Override
	public void getPersonelDataSucess(ArrayList<PersonelInfo> list,
			int pageSize, int _start) {
		// Both values are overwritten by each successful page, so the next getNextPerData check
		// always uses the latest response.
		PageSize = pageSize;
		start = _start;
		PersonelDatacallback(list);
	}

	@Override
	public void getPersonelDataErr(String msg) {
		PersonelDataErrcallback(msg);
		// The reset makes 0 > -1 true again, but neverSearch is now false, so later getNextPerData
		// calls go to noMoreDataCallback.
		PageSize = 0;
		start = -1;
		this.neverSearch = false;
	}

	public abstract void DepartmentDatacallback(ArrayList<DepartmentInfo> list);

	public abstract void DepartmentDataErrcallback(String msg);

	public abstract void PersonelDatacallback(ArrayList<PersonelInfo> list);

	public abstract void PersonelDataErrcallback(String msg);
	
	public abstract void noMoreDataCallback();

}
