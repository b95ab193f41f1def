/*
 * Base activity for a paged list of affairs. getAffairsList requests page startPage with
 * pageItemSize items, and getmhAffairsListSucces appends the returned affairs to both mAffairsList
 * and the adapter, then advances the page. Setting the pull-to-refresh flag makes the next
 * successful response clear both stores first. isLoadError and isAgainLoading record the last
 * outcome so the retry methods resend only after a failure. initAffairsList must run first so that
 * the list and adapter exist when responses arrive.
 */
package com.belsario.business.mh.affair.controller;

import com.belsario.business.mh.affair.data.mhAffairs;
import com.belsario.business.mh.affair.data.mhAffairsArray;
import com.belsario.affairs.business.AppBaseActivity;
import com.belsario.business.mh.affair.protocol.ImhGetAffairsListInterface;
import com.belsario.business.mh.affair.protocol.impl.mhGetAffairsListConn;
import com.belsario.business.mh.affair.view.addpter.mhAffairsListAdapter;
import com.belsario.business.mh.affair.view.mhAffairsDetailPage;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.tokenerr.AppTokenErrInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class mhAffairsListFun extends AppBaseActivity implements ImhGetAffairsListInterface, AppTokenErrInterface{
	
	/**当前起始下载页*/
	private int startPage = 1;
	/**保存起始下载页副本*/
	private int mCurrStartPageCache = 0;
	/**每次下载多少条数据*/
	private int pageItemSize = 10;
	/**
	 * Created in initAffairsList and set to null in onDestroy.
	 */
	private mhAffairsListAdapter mAffairsListAdapter = null;
	/**是否显示“显示更多”的标识*/
	private boolean isShowMore = false;
	/**当前事务数据List对象*/
	private List<mhAffairs> mAffairsList = null;
	/**当前页面上的Item视图数量*/
	private int mCurrVisibleItemCount = 0;
	/**上次最后可视的item的id*/
	private int mLastVisiblePosition = 0;
	/**是否下拉刷新标识*/
	private boolean isTopRefresh = false;
	/**是否是点击“显示更多”加载更多数据标识*/
	private boolean isMoreRefreshError = false;
	/**防止用户重复点击更新标识——为ture时表示重复点击*/
	private boolean isAgainLoading = false;
	/**页面展示过程中网络联网与否标识*/
	private boolean isLoadError = false;
	
	public void initAffairsList(){
		// Existing objects are kept, so calling this again keeps the loaded data and only requests
		// the current page.
		if (mAffairsList == null) {
			mAffairsList = new ArrayList<mhAffairs>();
		}	
		if (mAffairsListAdapter == null) {
			mAffairsListAdapter  = new mhAffairsListAdapter(mhAffairsListFun.this);
		}
		getAffairsList();
	}
	
	public mhAffairsListFun(){
		addView(this);
	}
	
	public void getAffairsList(){
		// Because startPage advances after each success, repeated calls fetch 1, 2, 3 and so on
		// until reSetCurrStartPage sets it back to 1.
		new mhGetAffairsListConn(this, getCurrStartPage(), pageItemSize, 
				this, FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService",PreferenceHelper.token_read(getApplicationContext()));
	}
	
	
	public void againGetAffairsList() {
		// The flag is set before the error check. With no recorded error nothing is sent, and the
		// flag stays true until the next list callback clears it.
		if (!isAgainLoading) {
			isAgainLoading = true;
			if (isLoadError) {
				showPageInnerLoading_callback();
				isLoadError = false;
				getAffairsList();
			}
		}
	}
	
	public void againtGetMoreAffairsList() {
		// Has no repeat guard and shows no loading hook, but still sends only after a recorded
		// error.
		if (isLoadError) {
			isLoadError = false;
			getAffairsList();
		}
	}
	
	public void changeToDetail(int pos){
		// pos indexes mAffairsList, which holds the same items in the same order as the adapter
		// because both are appended and cleared together.
		String title = mAffairsList.get(pos).getAffairsTitle();
		String id = mAffairsList.get(pos).getId();
		String tableName = mAffairsList.get(pos).getTablename(); 
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("AffairsTitle",title);
		map.put("AffairsID", id);
		map.put("AffairsTableName", tableName);
		changeView(mhAffairsDetailPage.class, map, false);		
	}
	
	
	@Override
	public void getmhAffairsListSucces(mhAffairsArray bean2) throws Exception {
		// A null response is treated as a failure, so the retry methods will request again.
		if(bean2 == null){
			updateAffairsListErr_CallBack();
			isAgainLoading = false;
			isLoadError = true;
		}else{
			// A zero size or zero page size is shown as "no data" but also flagged as an error, so
			// a retry is allowed.
			if (bean2.getSize() == 0|| bean2.getPageSize() == 0) {
				noAffairsListData_callback();
				isAgainLoading = false;
				isLoadError = true;
			} else {

				dismissPageInnerLoading_callback();
				isAgainLoading = false;
				List<mhAffairs> tempList = bean2.getAffairsList();

				if (tempList != null) {
					// Refresh clears both stores so the response replaces the list rather than
					// extending it. The flag is then reset so later pages append.
					if (isTopRefresh()) { // 下拉刷新 更新数据
						cleanAffairsListAdapterData();
						cleanCurrAffairsList();
						setIsTopRefresh(false);
					}
					if (mAffairsListAdapter != null) {
						setCurrAffairsList(tempList); // 保存下拉刷新数据，此处仅保存到list
						// Compares the accumulated count with the server's page size. For example,
						// 20 items against 25 shows "show more", while 30 against 25 hides it.
						if (getCurrAffairsList().size() < bean2.getPageSize()) {
							// 显示“显示更多”
							setIsShowMore(true);
							Logger.print("zhc","显示“显示更多”按钮~~~~~~~~~");
						} else {
							// 不显示“显示更多”
							setIsShowMore(false);
							Logger.print("zhc","不显示“显示更多”按钮~~~~~~~~~~");
						}
						mAffairsListAdapter.addAffairsList(tempList); // 保存下拉刷新数据，此处保存到adapter
						updateAffairsList_CallBack(); // 更新list数据及ui
						// The page advances only when both the response list and the adapter are
						// present.
						setCurrStartPage();
					}
				}
				isLoadError = false;
			}
		}
	}

	@Override
	public void getmhAffairsListErr(String msg) {
		Logger.print("getAffairsListErr111111", "msg = " + msg);
		isAgainLoading = false;
		isLoadError = true;
		gotoBottomToast(this, msg);
		updateAffairsListErr_CallBack();
	}
	
	
	/*********************start*******************/
	public abstract void showPageInnerLoading_callback();
	public abstract void dismissPageInnerLoading_callback();
	public abstract void noAffairsListData_callback();
	public abstract void updateAffairsListErr_CallBack();
	public abstract void updateAffairsList_CallBack() throws Exception;
	/*********************end*******************/
	
	
	
	
	/**获取起始下载页*/
	public int getCurrStartPage() {
		return startPage;
	}

	/**设置起始下载页*/
	public void setCurrStartPage() {
		// Keeps a copy, so after three successes both startPage and the cache are 4. After
		// reSetCurrStartPage, setCacheStartPageForStartPage brings startPage back to 4.
		this.startPage ++;
		mCurrStartPageCache = this.startPage;
	}
	
	/**根据缓存数据设置起始下载页*/
	public void setCacheStartPageForStartPage() {
		this.startPage = mCurrStartPageCache;
	}

	/**重置起始下载页*/
	public void reSetCurrStartPage() {
		this.startPage = 1;
	}

	/**获取每次下载数量*/
	public int getPageItemSize() {
		return pageItemSize;
	}

	/**设置每次下载数量*/
	public void setPageItemSize(int pageItemSize) {
		this.pageItemSize = pageItemSize;
	}
	
	/**返回当前事务数据*/
	public List<mhAffairs> getCurrAffairsList() {
		return mAffairsList;
	}
	

	public void setCurrAffairsList(List<mhAffairs> tempList) {
		// Null arguments are ignored, and items are appended in order without a duplicate check.
		if (tempList != null && mAffairsList != null) {
			int listLen = tempList.size();
			for (int i = 0; i < listLen; i++) {
				mAffairsList.add(tempList.get(i));
			}
		}
	}
	
	public void cleanCurrAffairsList() {
		if (mAffairsList != null) {
			mAffairsList.clear();
		}
	}
	
	public void cleanAffairsListAdapterData() {
		if (mAffairsListAdapter != null) {
			mAffairsListAdapter.cleanAffairsList();
		}
	}

	/**是否显示“显示更多”按钮*/
	public boolean isShowMore() {
		return isShowMore;
	}

	/**设置是否显示“显示更多”*/
	public void setIsShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}

	/**获取是否下拉刷新数据标识*/
	public boolean isTopRefresh() {
		return isTopRefresh;
	}
	
	/**设置是否下拉刷新数据标识*/
	public void setIsTopRefresh(boolean isTopRefresh) {
		this.isTopRefresh = isTopRefresh;
	}

	public mhAffairsListAdapter getAffairsListAdapter() {
		return mAffairsListAdapter;
	}
	
	public void setAffairsListAdapter(mhAffairsListAdapter mAffairsListAdapter) {
		this.mAffairsListAdapter = mAffairsListAdapter;
	}
	
	/**通知列表数据已变化*/
	public void notifyAffairsListChanged() {
		// Needs the adapter, which is null before initAffairsList and after onDestroy.
		mAffairsListAdapter.notifyDataSetChanged();
	}
	
  //取得当前ListView中的视图数量
	public int getCurrVisibleItemCount() {
		return mCurrVisibleItemCount;
	}

	//设置当前ListView中的视图数量
	public void setCurrVisibleItemCount(int currVisibleItemCount) {
		this.mCurrVisibleItemCount = currVisibleItemCount;
	}
	
	//取得当前ListView中最后被看到的一条数据的id
	public int getLastVisiblePosition() {
		return mLastVisiblePosition;
	}

	//设置当前ListView中最后被看到的一条数据的id
	public void setLastVisiblePosition(int lastVisiblePosition) {
		this.mLastVisiblePosition = lastVisiblePosition;
	}
	
	/*获取点击“显示更多”时，刷新出错的标识*/
	public boolean isMoreRefreshError() {
		return isMoreRefreshError;
	}

	/*设置点击“显示更多”时，刷新出错的标识*/
	public void setIsMoreRefreshError(boolean isMoreRefreshError) {
		this.isMoreRefreshError = isMoreRefreshError;
	}

	/*取得是否显示加载失败页面的标识*/
	public boolean isLoadError() {
		return isLoadError;
	}
	
	public void back() {
		backView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A response that arrives later skips the list and UI update because that step checks the
		// adapter for null.
		mAffairsListAdapter = null;
		mAffairsList = null;
	}
}
