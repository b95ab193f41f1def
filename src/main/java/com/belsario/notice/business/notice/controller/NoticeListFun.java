/*
 * An abstract Android activity base that loads notice categories and paged notice lists from a
 * server, keeps each category's list state, and leaves all UI work to subclasses through abstract
 * callbacks. getNoticeType maps a code from "1" to "5" to one of five category connections and
 * stores the code in noticetype. The category callbacks set the current category id and call
 * getCacheNoticeList. That method routes by noticetype to one of five list endpoints through
 * NoticeListConn, requesting 16 items per page. getNoticeListResponse merges each returned page
 * into the visible list and the adapter, advances startPage, and stores every category's
 * NoticeArray in mNoticeListMap. The flags isLoading, isLoadError and isPullUp, shared by every
 * method here, decide when a request may be sent again or retried.
 */
package com.belsario.notice.business.notice.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.notice.business.notice.data.Notice;
import com.belsario.notice.business.notice.data.NoticeArray;
import com.belsario.notice.business.notice.data.NoticeTopType;
import com.belsario.notice.business.notice.data.NoticeType;
import com.belsario.notice.business.notice.protocol.INoticeJWTypeInterface;
import com.belsario.notice.business.notice.protocol.INoticeLXTypeInterface;
import com.belsario.notice.business.notice.protocol.INoticeListInterface;
import com.belsario.notice.business.notice.protocol.INoticeTopTypeInterface;
import com.belsario.notice.business.notice.protocol.INoticeTypeInterface;
import com.belsario.notice.business.notice.protocol.INoticeXGTypeInterface;
import com.belsario.notice.business.notice.protocol.INoticeYXTypeInterface;
import com.belsario.notice.business.notice.protocol.impl.NoticTopTypeConn;
import com.belsario.notice.business.notice.protocol.impl.NoticeJwTypeConn;
import com.belsario.notice.business.notice.protocol.impl.NoticeLXTypeConn;
import com.belsario.notice.business.notice.protocol.impl.NoticeListConn;
import com.belsario.notice.business.notice.protocol.impl.NoticeTypeConn;
import com.belsario.notice.business.notice.protocol.impl.NoticeXGTypeConn;
import com.belsario.notice.business.notice.protocol.impl.NoticeYXTypeConn;
import com.belsario.notice.business.notice.view.NoticeDetailPage;
import com.belsario.notice.business.notice.view.adapter.NoticeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class NoticeListFun extends AppBaseActivity implements INoticeListInterface, INoticeTypeInterface,
		INoticeTopTypeInterface, INoticeJWTypeInterface, INoticeXGTypeInterface, INoticeLXTypeInterface , INoticeYXTypeInterface{
	/**
	 * Category id of the list on screen, compared with each response's getNoticeListTypeId() to
	 * decide where the data goes; it stays null until a category response sets it.
	 */
	private String                       mCurrentNoticeType  = null;                                // 当前通知状态（消息分类）
	/**
	 * Holds each category's NoticeArray, keyed by category id; getNoticeListResponse stores the
	 * accumulated notices and the next start page here, and onDestroy sets it to null.
	 */
	private HashMap<String, NoticeArray> mNoticeListMap      = null;                                // 消息列表，消息类型为key
	private NoticeListAdapter            mNoticeListAdapter  = null;                                // 消息列表适配器
	private List<Notice>                 mCurrentnoticeList  = null;                                // 当前通知列表

	/**
	 * Set after each current-category response; when true, that response advances startPage so the
	 * next getMoreNoticeList asks for the following page.
	 */
	private boolean                      isShowMore          = false;                               // 是否显示显示更多
	/**
	 * Page sent to NoticeListConn: 0 for a fresh load, 1 once a new adapter takes the first page,
	 * then incremented by setStartPage.
	 */
	private int                          startPage           = 0;                                   // 列表起始位置
	private boolean                      isLoadError         = false;                               // 加载是否出错
	private boolean                      isPullUp            = false;                               // 是否为上拉后加载后的更新（分页除外）
	private boolean                      isLoading           = false;                               // 是否正在加载
	/**
	 * Route code "1" to "5" chosen in getNoticeType; every list request branches on it with
	 * equals, so getNoticeType must set it before any list load.
	 */
	private String					     noticetype = null;								// 用来记录当前状态	
	@SuppressLint("UseSparseArrays")
	public NoticeListFun() {
		addView(this);
		mNoticeListMap = new HashMap<String, NoticeArray>();
	}

	//判断当前是否是教务通知，是否是学校通知	
	public void getNoticeType(String type){
		// Each code picks a different connection class but the same type-service path, and resets
		// paging to 0; any other code changes nothing and sends no request.
		if(type.equals("1")){
			noticetype = type;
			startPage = 0;
			new NoticeTypeConn(this, this,FileManager.getIp(this)+
					"/zftal-mobile/webservice/newBackMh/BackMhNoticeListTypeXMLService", 
					PreferenceHelper.token_read(getApplicationContext()));
		}else if(type.equals("2")){
			noticetype = type;
			startPage = 0;
			new NoticeJwTypeConn(this, this,FileManager.getIp(this)+
					"/zftal-mobile/webservice/newBackMh/BackMhNoticeListTypeXMLService",
					PreferenceHelper.token_read(getApplicationContext()));
		}else if(type.equals("3")){
			noticetype = type;
			startPage = 0;
			new NoticeXGTypeConn(this, this,FileManager.getIp(this)+
					"/zftal-mobile/webservice/newBackMh/BackMhNoticeListTypeXMLService",
					PreferenceHelper.token_read(getApplicationContext()));
		}else if(type.equals("4")){
			noticetype = type;
			startPage = 0;
			new NoticeYXTypeConn(this, this,FileManager.getIp(this)+
					"/zftal-mobile/webservice/newBackMh/BackMhNoticeListTypeXMLService",
					PreferenceHelper.token_read(getApplicationContext()));
		}else if(type.equals("5")){
			noticetype = type;
			startPage = 0;
			new NoticeLXTypeConn(this, this,FileManager.getIp(this)+
					"/zftal-mobile/webservice/newBackMh/BackMhNoticeListTypeXMLService",
					PreferenceHelper.token_read(getApplicationContext()));
		}
	}
	// 获取置顶页面的顶部筛选状态
	protected void getNoticeTopTypeList() {
		// The connection gets this activity as its listener; getNoticeTopTypeResponse passes
		// non-null results on to the subclass.
		new NoticTopTypeConn(this, this,FileManager.getIp(this)+
				"/zftal-mobile/webservice/newBackMh/BackMhNoticeListTypeXMLService",
				PreferenceHelper.token_read(getApplicationContext()));
	}

	/**
	 * 获取缓存的消息列表
	 */
	@SuppressLint("UseSparseArrays")
	public void getCacheNoticeList() {
		// Both branches send the same first-page request; the non-null branch also drops the
		// current list and adapter, so the next response builds a fresh list copy and a new
		// adapter and resets startPage to 1.
		dismissPageInnerLoadingCallback();
		
		if (mNoticeListMap != null) {
			isPullUp = true;
			showPageInnerLoadingCallback(); // 转圈等待
			mCurrentnoticeList = null;
			mNoticeListAdapter = null;
			if(noticetype.equals("1")){
				startPage = 0;
				getNoticeList(true);
			}else if(noticetype.equals("2")){
				startPage = 0;
				getJWNoticeList(true);
			}else if(noticetype.equals("3")){
				startPage = 0;
				getXGNoticeList(true);
			}else if(noticetype.equals("4")){
				startPage = 0;
				getYXNoticeList(true);
			}else if(noticetype.equals("5")){
				startPage = 0;
				getLXNoticeList(true);
			}
		} else {			
			// Recreates the map when it is null, for example after onDestroy has cleared it.
			mNoticeListMap = new HashMap<String, NoticeArray>();
			showPageInnerLoadingCallback();
			if(noticetype.equals("1")){
				startPage = 0;
				getNoticeList(true);
			}else if(noticetype.equals("2")){
				startPage = 0;
				getJWNoticeList(true);
			}else if(noticetype.equals("3")){
				startPage = 0;
				getXGNoticeList(true);
			}else if(noticetype.equals("4")){
				startPage = 0;
				getYXNoticeList(true);
			}else if(noticetype.equals("5")){
				startPage = 0;
				getLXNoticeList(true);
			}

		}
	}
	private void getLXNoticeList(boolean isReadCache){
		String url = FileManager.getIp(this)+ 
				"/zftal-mobile/webservice/xg/MobileLeaveSchoolXMLService";
		// Arguments: page, page size 16, listener, current category id, URL, cache flag, and a
		// route number that matches the noticetype code; for example, code "5" sends 5 to the
		// leave-school service.
		new NoticeListConn(this,
				startPage, 16, this, getCurrentNoticeType(),
				url,isReadCache,5,PreferenceHelper.token_read(getApplicationContext()));
	}
	private void getYXNoticeList(boolean isReadCache){
		String url = FileManager.getIp(this)+ 
				"/zftal-mobile/webservice/xg/MobileYXXMLService";
		new NoticeListConn(this,
				startPage, 16, this, getCurrentNoticeType(),
				url,isReadCache, 4,PreferenceHelper.token_read(getApplicationContext()));
	}
	private void getXGNoticeList(boolean isReadCache){
		String url = FileManager.getIp(this)+ 
				"/zftal-mobile/webservice/xg/MobileWorkStudyXMLService";
		new NoticeListConn(this,
				startPage, 16, this, getCurrentNoticeType(),
				url,isReadCache, 3,PreferenceHelper.token_read(getApplicationContext()));
	}
	private void getJWNoticeList(boolean isReadCache){
		String url = FileManager.getIp(this)+ 
				"/zftal-mobile/webservice/jw/EducationalPortXMLService";
		new NoticeListConn(this,
				startPage, 16, this, getCurrentNoticeType(),
				url,isReadCache, 2,PreferenceHelper.token_read(getApplicationContext()));
	}
	/**
	 * 获取消息列表
	 * 
	 * @param isReadCache 是否读取缓存
	 */
	public void getNoticeList(boolean isReadCache) {	
		// Route "1" endpoint; the other four getters differ only in their URL and route number.
		String url = FileManager.getIp(this)+ 
				"/zftal-mobile/webservice/oa/EmailInformationXMLService";
		new NoticeListConn(this,
				startPage, 16, this, getCurrentNoticeType(),
				url,isReadCache, 1,PreferenceHelper.token_read(getApplicationContext()));
	}

	/**
	 * 获取更多通知列表
	 */
	public void getMoreNoticeList() {
		// The isLoading guard stops a second page request while one is outstanding; only
		// getNoticeListResponse and getNoticeListErr clear it. startPage is not changed here,
		// because the previous response already advanced it.
		if (!isLoading) {
			isLoading = true;
			if(noticetype.equals("1")){
				getNoticeList(true);
			}else if(noticetype.equals("2")){
				getJWNoticeList(true);
			}else if(noticetype.equals("3")){
				getXGNoticeList(true);
			}else if(noticetype.equals("4")){
				getYXNoticeList(true);
			}else if(noticetype.equals("5")){
				getLXNoticeList(true);
			}
		}
	}

	/**
	 * 首次进入页面加载消息列表时，联网出错重新加载
	 */
	public void againGetNoticeList() {
		// Acts only after a failed load, and restarts from page 0 by way of getCacheNoticeList.
		if (isLoadError) { 
			isLoadError = false;
			getCacheNoticeList();
		}
	}

	/**
	 * 点击获取更多通知信息提示信息，重新获取更多通知中信息
	 */
	public void onClickMoreViewGetNoticeList() {
		// Retries the same page without resetting anything, but only when nothing is loading and
		// the last load failed.
		if (!isLoading && isLoadError) {
			isLoadError = false;
			isLoading = true;
			if(noticetype.equals("1")){
				getNoticeList(true);
			}else if(noticetype.equals("2")){
				getJWNoticeList(true);
			}else if(noticetype.equals("3")){
				getXGNoticeList(true);
			}else if(noticetype.equals("4")){
				getYXNoticeList(true);
			}else if(noticetype.equals("5")){
				getLXNoticeList(true);
			}

		}
	}

	/*** Http获取置顶信息状态回调 ***/
	@Override
	public void getNoticeTopTypeResponse(List<NoticeTopType> list)
			throws Exception {
		// A null list is dropped silently.
		if (list != null) {
			// 更新UI筛选状态模块
			getNoticeTopTypeScuessCallback(list);
		}
	}

	/*** Http获取消息状态回调 ***/
	@Override
	public void getNoticeTypeResponse(List<NoticeType> data) throws Exception {
		// The order matters: the current category is set before getCacheNoticeList so that the
		// request carries its id. With more than one category, each non-null entry gets a button
		// and a page and the tab bar is shown; with exactly one, a single button is added and the
		// bar is hidden. Any exception is reported through MobclickAgent and swallowed.
		try {
			if (data != null && data.size() > 0) {
				setCurrentNoticeType(data.get(0).getTypeId()); // 设置默认请求消息列表状态为第一个
				getCacheNoticeList(); // 获取消息列表
				if (data.size() > 1) { // 消息种类多于一个才显示消息分类tabbar
					for (NoticeType type : data) {
						if (type != null) {
							addTypeButtonCallBack(type.getTypeId(),
									type.getTypeName()); // 加入消息分类按钮
							addNoticeListPageCallBack(); // 加入消息列表页面
						}
					}
					showTypeButtonTabBarCallBack(); // 显示消息分类tabbar
				} else { // 消息类型只有一种
					NoticeType type = data.get(0); // 只有一种消息类型时取出第一个消息
					if (type != null) {
						addTypeButtonCallBack(type.getTypeId(),
								type.getTypeName());
					}
					addNoticeListPageCallBack();
					hideTypeButtonTabBarCallBack();
				}
				// Runs after getCacheNoticeList has already sent its request with startPage 0.
				setStartPage(); // 加载分页
				setDefaultSelectTypeButtonCallBack(); // 设置当前消息类型默认选择第一项
			}
		} catch (Exception e) {
			MobclickAgent.reportError(this, e);
			e.printStackTrace();
		}
	}
	/**
	 * Category load errors change no flag and trigger no UI callback.
	 */
	@Override
	public void getNoticeTypeErr(String msg) {
	}
	@Override
	public void getNoticeJwTypeResponse(List<NoticeType> data) throws Exception {
		// Does the same steps as getNoticeTypeResponse, for the route "2" connection.
		try {
			if (data != null && data.size() > 0) {
				setCurrentNoticeType(data.get(0).getTypeId()); // 设置默认请求消息列表状态为第一个
				getCacheNoticeList(); // 获取消息列表
				if (data.size() > 1) { // 消息种类多于一个才显示消息分类tabbar
					for (NoticeType type : data) {
						if (type != null) {
							addTypeButtonCallBack(type.getTypeId(),
									type.getTypeName()); // 加入消息分类按钮
							addNoticeListPageCallBack(); // 加入消息列表页面
						}
					}
					showTypeButtonTabBarCallBack(); // 显示消息分类tabbar
				} else { // 消息类型只有一种
					NoticeType type = data.get(0); // 只有一种消息类型时取出第一个消息
					if (type != null) {
						addTypeButtonCallBack(type.getTypeId(),
								type.getTypeName());
					}
					addNoticeListPageCallBack();
					hideTypeButtonTabBarCallBack();
				}
				setStartPage(); // 加载分页
				setDefaultSelectTypeButtonCallBack(); // 设置当前消息类型默认选择第一项
			}
		} catch (Exception e) {
			MobclickAgent.reportError(this, e);
			e.printStackTrace();
		}
	}
	@Override
	public void getNoticeJwTypeErr(String msg) {
	}

	/*** Http获取消息列表回调 ***/
	@Override
	public void getNoticeListResponse(NoticeArray data) throws Exception {
		// Outcomes: a null result sets the error flag and triggers the error callback; a result
		// with both size 0 and page size 0 sets the error flag and triggers the no-data callback;
		// otherwise the page is merged either into the visible category or into that category's
		// map entry. Example of a fresh load: page 0 is requested, the list copy is made, a new
		// adapter sets startPage to 1, and the full success callback runs.
		try {
			isLoading = false;
			if (data == null) {
				isLoadError = true;
				getNoticeListErrCallBack();
			} else if (data.getSize() == 0 && data.getPageSize() == 0) {
				// 判断服务器返回的状态
				isLoadError = true;
				noNoticeListDataCallback();
			} else {
				dismissPageInnerLoadingCallback();
				if (data.getNoticeArrayList() != null) {
					List<Notice> list = data.getNoticeArrayList();
					// Calls equals on the current id, so a list response that arrives before a
					// category response throws; the catch below reports it.
					if (getCurrentNoticeType().equals(data.getNoticeListTypeId())) { // 获取的数据是当前消息种类
						if (mCurrentnoticeList == null) { // 消息内容列表为空赋值
							mCurrentnoticeList = new ArrayList<Notice>(list);
						} else { // 消息内容列表不为空情况
							NoticeArray tempData = mNoticeListMap
									.remove(getCurrentNoticeType());
							// The stored entry came from cache; if this response starts at 0 and
							// the previous load did not fail, the cached rows are discarded and
							// paging restarts at 1 before the new rows are appended.
							if (tempData != null && tempData.isCacheData()
									&& data.getStart() == 0 && !isLoadError) {
								// 上次加载数据是缓存数据，此次从头加载且未出错，清空原有数据
								resetStartPage();
								mCurrentnoticeList.clear();
								mNoticeListAdapter.cleanList();
								dismissMoreLoadingCallback();
								isPullUp = true;
							}
							setCurrNoticeList(list);
						}
						// 列表数据少于PageSize时设置显示“更多”
						if (getCurrNoticeList().size() < data.getPageSize()) {
							setIsShowMore(true);
						} else {
							setIsShowMore(false);
						}
						// 加入适配器
						if (mNoticeListAdapter == null) {
							mNoticeListAdapter = new NoticeListAdapter(this);
							resetStartPage(); // 新适配器对应第一页
						}
						mNoticeListAdapter.addNoticeList(list);
						// startPage is 1 only right after a reset in this call, so a first page
						// rebuilds the view through the success callback, while later pages only
						// notify the adapter.
						if (startPage == 1) { // 判断页面为第一页
							getNoticeListSuccessCallBack(); // 刷新消息类型页面
						} else {
							mNoticeListAdapter.notifyDataSetChanged(); // 逐步获取消息列表
						}
						// 显示“更多”时加分页
						if (isShowMore) {
							setStartPage();
						}
						// 消息为当前状态类型时保存消息类型及重设置消息列表
						data.setStart(getStartPage());
						data.setNoticeArrayList(getCurrNoticeList());
						mNoticeListMap
								.put(data.getNoticeListTypeId(), data);
					} else {
						// 获取数据不是当前消息类型，判断Map中是否包含获取数据类型
						NoticeArray tempData;
						if (mNoticeListMap
								.containsKey(data.getNoticeListTypeId())) {
							// 包含此类型则重新保存该类型数据
							tempData = mNoticeListMap
									.remove(data.getNoticeListTypeId());
							// Cached data for a background category is replaced outright with
							// start 2; live data gets the new page appended, and its start
							// advances only when the page came back short.
							if (tempData != null && tempData.isCacheData()) {
								// 若原有数据为缓存，则清空原有数据，将新数据赋值
								tempData = data;
								tempData.setStart(2);
							} else {
								// 原有数据不是缓存，则追加新数据
								tempData.addNoticeArray(data);
								if (data.getNoticeArrayList().size() < data
										.getPageSize()) {
									tempData.setStart(tempData.getStart() + 1);
								}
							}
						} else {
							// 保存此类型数据
							tempData = data;
							tempData.setStart(2);
						}
						mNoticeListMap.put(data.getNoticeListTypeId(),
								tempData);
					}
					// The error flag is cleared only when the response carried a notice list.
					isLoadError = false;
				}
			}
		} catch (Exception e) {
			MobclickAgent.reportError(this, e);
			e.printStackTrace();
		}
	}

	@Override
	public void getNoticeListErr(String msg) {
		// isPullUp is set so that a later retry is handled as a pull-up update.
		isLoadError = true; // 若加载错误则设为true，检查异常时使用
		isLoading = false; // 设置isLoading检查用
		isPullUp = true;
		getNoticeListErrCallBack();
	}

	/*******************************
	 * 页面跳转方法
	 *************************************/
	// 切换到消息列表所指向消息页
	public void changeToNoticeDetailPage(int index) {
		// 跳转到消息页
		Intent intent = new Intent(this, NoticeDetailPage.class);
		// The index, id array and notice bundle all follow the order of mCurrentnoticeList, so
		// n_index points to the same notice in each.
		intent.putExtra("n_index", index);
		intent.putExtra("n_id", getNoticeIdArray());
		intent.putExtra("n_type", getCurrentNoticeType());
		intent.putExtra("noticeBundles", getNoticeBundles());
		intent.putExtra("type", noticetype);
		startActivity(intent);
	}
	// 将当前消息列表打包为Bundle
	private Bundle getNoticeBundles() {
		// Keys are the string indexes "0", "1" and so on; with no list the bundle is returned
		// empty.
		Bundle noticeBundles = new Bundle();
		if (mCurrentnoticeList != null) {
			int size = mCurrentnoticeList.size();
			for (int i = 0; i < size; i++) {
				noticeBundles.putSerializable(String.valueOf(i), mCurrentnoticeList.get(i));
			}
			return noticeBundles;
		}
		return noticeBundles;
	}

	/**
	 * 获取消息ID数组，传递至消息页
	 * 
	 * @return
	 */
	public String[] getNoticeIdArray() {
		// The array has the same length as the list; a null notice leaves a null slot, and without
		// a list an empty array is returned.
		String[] noticeIdArray;
		Notice notice;
		if (mCurrentnoticeList != null) {
			int size = mCurrentnoticeList.size();
			noticeIdArray = new String[size];
			for (int i = 0; i < size; i++) {
				notice = mCurrentnoticeList.get(i);
				if (notice != null) {
					noticeIdArray[i] = notice.getId();
				}
			}
			return noticeIdArray;
		}
		noticeIdArray = new String[0];
		return noticeIdArray;
	}

	public String getCurrentNoticeType() {
		return mCurrentNoticeType;
	}

	public void setCurrentNoticeType(String mCurrentNoticeType) {
		this.mCurrentNoticeType = mCurrentNoticeType;
	}

	// noticelist数据
	public HashMap<String, NoticeArray> getNoticeListMap() {
		return mNoticeListMap;
	}

	public void setNoticeListMap(HashMap<String, NoticeArray> mNoticeListMap) {
		this.mNoticeListMap = mNoticeListMap;
	}

	/**
	 * 设置消息数据
	 * 
	 * @param list
	 */
	public void setCurrNoticeList(List<Notice> list) {
		// Appends rather than replaces, and does nothing until getNoticeListResponse has created
		// the list, so the first page must go through that copy.
		if (list == null || mCurrentnoticeList == null) {
			return;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			mCurrentnoticeList.add(list.get(i));
		}
	}

	/**
	 * 获取消息集
	 * 
	 * @return
	 */
	public List<Notice> getCurrNoticeList() {
		return mCurrentnoticeList;
	}

	/**
	 * 是否显示加载更多
	 * 
	 * @return
	 */
	public boolean isShowMore() {
		return this.isShowMore;
	}

	/**
	 * 设置是否显示加载更多
	 * 
	 * @param isShowMore
	 */
	public void setIsShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}

	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	// 重设分页
	public void resetStartPage() {
		// Uses 1 rather than 0: 0 marks a fresh request, and once an adapter holds rows the loaded
		// page counts as page 1.
		startPage = 1;
	}

	// 设置起始页
	public void setStartPage() {
		// Moves to the next page; called after a category response and after a short
		// current-category page.
		startPage++;
	}

	// 获取起始页
	public int getStartPage() {
		return startPage;
	}

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	public void setCurrentPageIndex(int mCurrentPageIndex) {
		this.currentPageIndex = mCurrentPageIndex;
	}

	/**
	 * Only the two accessors above read or write this field; it starts at 0.
	 */
	private int currentPageIndex;

	public NoticeListAdapter getNoticeListAdapter() {
		return mNoticeListAdapter;
	}

	public void setNoticeListAdapter(NoticeListAdapter mNoticeListAdapter) {
		this.mNoticeListAdapter = mNoticeListAdapter;
	}

	/**
	 * 消息列表是否为上拉刷新
	 * 
	 * @return
	 */
	public boolean isPullUp() {
		return isPullUp;
	}

	/**
	 * 设置消息列表是否上拉刷新
	 * 
	 * @param isPullUp
	 */
	public void setPullUp(boolean isPullUp) {
		this.isPullUp = isPullUp;
	}

	/**
	 * 消息列表是否加载错误
	 * 
	 * @return
	 */
	public boolean isLoadError() {
		return isLoadError;
	}

	/**
	 * 设置消息列表是否加载错误
	 * 
	 * @param isLoadError
	 */
	public void setLoadError(boolean isLoadError) {
		this.isLoadError = isLoadError;
	}

	/**
	 * 返回上个页面调用
	 */
	public void back() {
		backView();
	}

	@Override
	protected void onDestroy() {
		// The list state is cleared after the base teardown; getCacheNoticeList rebuilds the map
		// if the page is used again.
		super.onDestroy();
		mNoticeListMap = null; // 消息列表
		mNoticeListAdapter = null; // 消息列表适配器
		mCurrentnoticeList = null; // 消息内容列表
	}

	/*************************** 回调函数 *****************************/
	// 显示消息分类tabbar
	public abstract void showTypeButtonTabBarCallBack();

	// 隐藏消息分类tabbar
	public abstract void hideTypeButtonTabBarCallBack();

	// 添加消息分类按钮
	public abstract void addTypeButtonCallBack(String typeId, String typeName);

	// 加入消息列表页面
	public abstract void addNoticeListPageCallBack();

	// 设置选择消息类型默认为第一个
	public abstract void setDefaultSelectTypeButtonCallBack();

	// 获取消息列表成功
	public abstract void getNoticeListSuccessCallBack();

	// 获取消息列表失败
	public abstract void getNoticeListErrCallBack();

	// 显示页面加载中信息
	public abstract void showPageInnerLoadingCallback();

	// 删除更多加载信息提示
	public abstract void dismissMoreLoadingCallback();

	// 消除加载中信息
	public abstract void dismissPageInnerLoadingCallback();

	// 消息列表无数据
	public abstract void noNoticeListDataCallback();

	// 获取置顶消息状态成功，页面更新顶部筛选按钮状态
	public abstract void getNoticeTopTypeScuessCallback(List<NoticeTopType> list);

}
