/*
 * Caches paged meeting lists for each list type and fills a MeetingListAdapter for a subclass
 * screen. getMeetingList either shows a cached MeetingArray or starts a MeetingListConn request.
 * The result comes back through meetingListResponse or meetingListErr, which merge pages into the
 * per-type map, rebuild adapter rows with a date, weekday and morning/afternoon label, and report
 * through the abstract callbacks. The flags isLoadList, isTopRefresh, isAgainLoading and
 * isLoadError are shared by these paths, and a response is dropped when its one-based type does
 * not match currentPageIndex + 1. A pull-down refresh must call setIsTopRefresh(true) before
 * getMeetingList.
 */
package com.belsario.meeting.business.meeting.controller;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.meeting.R;
import com.belsario.meeting.business.meeting.data.MeetingArray;
import com.belsario.meeting.business.meeting.protocol.IMeetingListInterface;
import com.belsario.meeting.business.meeting.protocol.impl.MeetingListConn;
import com.belsario.meeting.business.meeting.view.MeetingDetailPage;
import com.belsario.meeting.business.meeting.view.adapter.MeetingListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类功能描述:会议控制类
 * 
 */
public abstract class MeetingListFunc extends AppBaseActivity implements
		IMeetingListInterface {

	/**
	 * Stays null until the first successful response creates it, so getMeetingList's cached branch
	 * and cleanCurrentMeetingListData depend on a response having arrived.
	 */
	private MeetingListAdapter meetingListAdapter = null;
	/**
	 * Keyed by the zero-based list type; the type sent to and returned by the server is this key
	 * plus one.
	 */
	private Map<Integer, MeetingArray> meetinglist = null;
	private List<String> meetingTypeList = null;
	/**
	 * True while no list request is in flight. A request sets it to false, and meetingListResponse
	 * or meetingListErr set it back to true; getNext does nothing while it is false.
	 */
	private boolean isLoadList = true;
	/**
	 * Copy of the start page of the last merged response, put back by
	 * setCacheStartPageForCurrentStartPage.
	 */
	private int mCurrStartPageCache = 0;
	private boolean isTopRefresh = false;
	private boolean isShowMore = false; // 根据该值判断是否有更多数据需要加载
	/**
	 * Stops againGetMeetingList from starting a second retry before the first one ends.
	 */
	private boolean isAgainLoading = false;
	private String mEndPoint = null;
	//标识加载更多失败
	private boolean isLoadError = false;
	// 保存当前点击切换的list type的值
	private int currentPageIndex;

	public MeetingListFunc() {
		addView(this);
		this.meetinglist = new HashMap<Integer, MeetingArray>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here, so a request sent before onCreate would get a null endpoint.
		mEndPoint = FileManager.getIp(this) + "/zftal-mobile/webservice/oa/EmailInformationXMLService";
	}

	/**
	 * A pending top refresh, or isLoadList being false, forces a fresh page-1 request without
	 * cache. Otherwise a non-empty cached list is redrawn, and an empty one triggers the inner
	 * loading view and a page-1 request that allows cache.
	 */
	public void getMeetingList(int meetingType) {
		if (!isLoadList || isTopRefresh()) {
			Log.e("myError", "下拉刷新~~~~~~~~");
			isLoadList = false;

			Log.e("myError", "getMeetingList meetingType = " + meetingType);
			setCurrentPageIndex(meetingType);
			// Tab 0 is sent as server type 1, with page 1 and 16 items per page.
			new MeetingListConn(this, meetingType + 1, 1,
					16, this, mEndPoint, false,
					PreferenceHelper.token_read(this.getApplicationContext()));
			return;
		}

		if (meetinglist.containsKey(meetingType)
				&& meetinglist.get(meetingType) != null
				&& meetinglist.get(meetingType).getSize() != 0) {

			MeetingArray meetingArray = meetinglist.get(meetingType);

			String week = "";
			String meetingDate = "";
			String meetingTime = "";

			// Rows are rebuilt from scratch so a switch of type does not mix in rows from another
			// list.
			meetingListAdapter.cleanCurrentAdapterData();

			for (int i = 0; i < meetingArray.getMeeting().size(); i++) {
				week = "";
				meetingDate = "";
				meetingTime = "";
				// A time like "yyyy-MM-dd HH:mm" splits at the space into date and time. An hour
				// of 12 or more gives the afternoon label, so 14:30 becomes "下午 14:30" and 09:00
				// becomes "上午 09:00".
				if (meetingArray.getMeeting().get(i).getMeetingTime() != null
						&& meetingArray.getMeeting().get(i).getMeetingTime() != "") {
					String[] strTime = meetingArray.getMeeting().get(i)
							.getMeetingTime().split(" ");
					if (strTime.length > 0) {
						meetingDate = strTime[0];
					}
					if (strTime.length > 1) {
						meetingTime = strTime[1];
					}

					// 获取星期
					if (meetingDate != null && meetingDate != "") {
						week = strTime[0] + "(" + getWeekOfDate(meetingDate)
								+ ")";
					}

					// 获取时间上下午标志
					String timeFlag = "上午 ";
					String meetingHour = meetingTime.split(":")[0];
					if (meetingHour != null && meetingHour != "") {
						if (Integer.parseInt(meetingHour) >= 12) {
							timeFlag = "下午 ";
						}
					}
					meetingTime = timeFlag + meetingTime;
				}

				Logger.print("getMeetingList",
						"MeetingTitle = "
								+ meetingArray.getMeeting().get(i)
										.getMeetingTitle());
				this.meetingListAdapter.addItem(meetingArray.getMeeting()
						.get(i).getId(), meetingArray.getMeeting().get(i)
						.getMeetingTitle(), week, meetingTime);
			}

			// No response comes for a cached redraw, so a retry started by againGetMeetingList
			// ends here.
			this.isAgainLoading = false;
			dismissPageInnerLoadingCallback();

			// 如果有下一页的话切换到更多页
			if (meetingArray.isNextPage()) {
				setIsShowMore(true);
			} else {
				setIsShowMore(false);
			}
			meetingListCallback(this.meetingListAdapter, false);
		} else {
			showPageInnerLoadingCallback();
			isLoadList = false;
			Log.e("myError", "getMeetingList meetingType = " + meetingType);
			new MeetingListConn(this, meetingType + 1, 1,
					16, this, mEndPoint, true,
					PreferenceHelper.token_read(this.getApplicationContext()));
		}
	}

	/**
	 * Asks for a given start page; hasCache is passed to MeetingListConn unchanged, and isLoadList
	 * is not touched.
	 */
	public void getMeetingList(int meetingType, int start, boolean hasCache) {
		new MeetingListConn(this, meetingType + 1, start,
				16, this, mEndPoint, hasCache,
				PreferenceHelper.token_read(this.getApplicationContext()));
	}

	/**
	 * Page 1 without cache; the merge in meetingListResponse decides whether it replaces or
	 * extends the cached list.
	 */
	public void refreshMeetingList(int meetingType) {
		getMeetingList(meetingType, 1, false);
	}

	/**
	 * 当发生加载错误时重新启动一个新的加载线程
	 */
	public void againGetMeetingList() {
		if (!isAgainLoading) {
			this.isAgainLoading = true;
			getMeetingList(getCurrentPageIndex());
		}
	}
	
	/**
	 * 上拉加载更多失败后，手动刷新重新加载
	 */
	public void againGetMoreMeetingList(){
		// Only a failed load-more is retried, and the flag is cleared first, so a second tap
		// before the next failure does nothing.
		if(isLoadError){
			isLoadError = false;
			getNext();
		}
	}

	/**
	 * A label's position in this list is the list type that the other methods use as a map key.
	 */
	public void getMeetingType() {
		this.meetingTypeList = new ArrayList<String>();
		meetingTypeList.add(getResources().getString(
				R.string.str_tv_meeting_mymeeting));
		meetingTypeList.add(getResources().getString(
				R.string.str_tv_meeting_allmeeting));
		meetingTypeCallback(meetingTypeList);
	}

	/**
	 * Requests the page after the stored start, e.g. a stored start of 2 asks for page 3. With no
	 * next page, end=true is reported only when the list is still on its first page.
	 */
	public void getNext() {
		if (!isLoadList) {
			return;
		}
		MeetingArray meetingArray = this.meetinglist.get(getCurrentPageIndex());
		if (meetingArray != null) {
			if (meetingArray.isNextPage()) {
				isLoadList = false;
				new MeetingListConn(this, getCurrentPageIndex() + 1,
						meetingArray.getStart() + 1, 16,
						this, mEndPoint, false, PreferenceHelper
								.token_read(this.getApplicationContext()));
			} else if (meetingArray.getStart() == 1) {
				meetingListCallback(this.meetingListAdapter, true);
			} else {
				meetingListCallback(this.meetingListAdapter, false);
			}
		}
	}

	/**
	 * Passes the ids of every cached meeting of the current type, the tapped position and the
	 * whole MeetingArray to the detail page; nothing happens if the type has no cached list.
	 */
	public void changeToMeetingDetail(int pos) {
		if (meetinglist == null
				|| meetinglist.get(getCurrentPageIndex()) == null) {
			return;
		}
		MeetingArray array = meetinglist.get(getCurrentPageIndex());
		int size = array.getMeeting().size();
		Logger.print("myError", "meetingListType = " + getCurrentPageIndex()
				+ "size = " + size);
		String[] idList = new String[size];
		for (int i = 0; i < size; i++) {
			idList[i] = array.getMeeting().get(i).getId();
			Logger.print("myError", "idList[" + i + "] = " + idList[i]);
		}

		Intent intent = new Intent(this, MeetingDetailPage.class);

		intent.putExtra("idList", idList);
		intent.putExtra("pos", pos);
		intent.putExtra("MeetingArray", array);

		startActivity(intent);
	}

	/**
	 * 获取当前显示的meetingType
	 * 
	 * @return
	 */
	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
	}

	/**
	 * 获取星期
	 * 
	 * @param strDate
	 * @return
	 */
	private String getWeekOfDate(String strDate) {
		// Parses "yyyy-MM-dd" and uses DAY_OF_WEEK (Sunday = 1 … Saturday = 7) minus one as the
		// index, so Sunday maps to index 0. A parse failure is reported to analytics and yields an
		// empty string.
		try {
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
			Date fmtDate = format1.parse(strDate);
			String[] weekDays = { "周末", "周一", "周二", "周三", "周四", "周五", "周六" };
			Calendar cal = Calendar.getInstance();
			cal.setTime(fmtDate);

			int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (w < 0) {
				w = 0;
			}
			return weekDays[w];
		} catch (Exception e) {
			MobclickAgent.reportError(this, e);
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void meetingListResponse(MeetingArray data, int pagestart)
			throws Exception {

		if (data != null) {
			// A late response for a tab the user has left is discarded; e.g. type 2 is kept only
			// while currentPageIndex is 1.
			if (data.getType() != getCurrentPageIndex() + 1) {// 避免取得的数据顺序被打乱
				return;
			}
		}
		this.isLoadList = true;
		// A null result is handled like a failed load-more: the error callback runs and the cache
		// is left untouched.
		if (data == null) {
			isAgainLoading = false;
			this.isLoadError = true; // 表明加载更多出错
			meetingReflashErrCallback();
			return;
		}
		Logger.print("meetingListResponse", "curType" + getCurrentPageIndex());

		// An empty first response for a type stores nothing, so the next getMeetingList still sees
		// no cache and asks again.
		if (!this.meetinglist.containsKey(getCurrentPageIndex())
				&& (data.getMeeting().size() == 0 || data.getPageSize() == 0)) {
			isAgainLoading = false;
			isLoadError = true;
			if (data.getType() - 1 >= 0) {
				setCurrentPageIndex(data.getType() - 1);
			}
			noMeetingListData_callback();
			return;
		}

		dismissPageInnerLoadingCallback();

		isAgainLoading = false;

		// A top refresh drops the cached list and the adapter rows for this type, so the branch
		// below treats the response as a first page.
		if (isTopRefresh()) {
			if (this.meetinglist.containsKey(getCurrentPageIndex())) {
				Logger.print("myError", "刷新返回");
				meetingListAdapter.cleanCurrentAdapterData();
				notifyNoticeListChanged();
				this.meetinglist.remove(getCurrentPageIndex());
			}
			setIsTopRefresh(false);
			Logger.print("zhc", "清空当前会议列表~~~~~~~~~~~");
		}

		MeetingArray curMeetingList = null;
		// With no usable cache, the response becomes the cache with start 1, and a new adapter
		// replaces any earlier one.
		if (!this.meetinglist.containsKey(getCurrentPageIndex())
				|| this.meetinglist.get(getCurrentPageIndex()) == null
				|| this.meetinglist.get(getCurrentPageIndex()).getSize() == 0) {// 处理第一次上拉到底时数据为空
			data.setStart(1);
			if (data.getType() - 1 >= 0) {
				setCurrentPageIndex(data.getType() - 1);
			}
			this.meetinglist.put(getCurrentPageIndex(), data);
			curMeetingList = data;

			this.meetingListAdapter = new MeetingListAdapter(this,
					getCurrentPageIndex());

		} else {
			if (this.meetinglist.containsKey(getCurrentPageIndex())) {
				MeetingArray cacheData = this.meetinglist.remove(getCurrentPageIndex());
				// 判断是否为缓存数据刷新
				// 如果为刷新,则用新数据来替换缓存数据
				// 否则表示为上拉到底继续加载更多的情况,追加数据
				if (cacheData.isCacheData() && data.getStart() == 0
						&& !isLoadError) {
					curMeetingList = data;
					if (data.getType() - 1 >= 0) {
						setCurrentPageIndex(data.getType() - 1);
					}
					meetingListAdapter.cleanCurrentAdapterData();// 移除会议列表以前缓存数据
				} else {
					curMeetingList = cacheData.addMeetingArray(data);
				}

				// 以下不论是否是缓存数据都会执行
				int start = curMeetingList.getStart();
				start++;
				curMeetingList.setStart(start);
				Logger.print("meetingListResponse", "start = " + start);
				if (data.getType() - 1 >= 0) {
					setCurrentPageIndex(data.getType() - 1);
				}
				this.meetinglist.put(getCurrentPageIndex(), curMeetingList);

			}
		}

		String week = "";
		String meetingDate = "";
		String meetingTime = "";
		// Only this response's rows are added, because the adapter already holds the earlier pages
		// or was just cleared or recreated.
		for (int i = 0; i < data.getMeeting().size(); i++) {
			week = "";
			meetingDate = "";
			meetingTime = "";
			if (data.getMeeting().get(i).getMeetingTime() != null
					&& data.getMeeting().get(i).getMeetingTime() != "") {
				String[] strTime = data.getMeeting().get(i).getMeetingTime()
						.split(" ");
				if (strTime.length > 0) {
					meetingDate = strTime[0];
				}
				if (strTime.length > 1) {
					meetingTime = strTime[1];
				}

				// 获取星期
				if (meetingDate != null && meetingDate != "") {
					week = strTime[0] + "(" + getWeekOfDate(meetingDate) + ")";
				}

				// 获取时间上下午标志
				String timeFlag = "上午 ";
				String meetingHour = meetingTime.split(":")[0];
				if (meetingHour != null && meetingHour != "") {
					if (Integer.parseInt(meetingHour) >= 12) {
						timeFlag = "下午 ";
					}
				}
				meetingTime = timeFlag + meetingTime;
			}

			// Without an adapter, the method stops before any callback.
			if (meetingListAdapter == null)
				return;
			meetingListAdapter.addItem(data.getMeeting().get(i).getId(), data
					.getMeeting().get(i).getMeetingTitle(), week, meetingTime);
		}

		// 如果有下一页的话切换到更多页
		if (curMeetingList.isNextPage()) {
			setIsShowMore(true);
		} else {
			setIsShowMore(false);
		}
		this.isLoadError = false;

		// The end flag passed to the subclass is taken from whether this response is the first
		// page.
		if (data.isFristPage()) {
			meetingListCallback(meetingListAdapter, true);
		} else {
			meetingListCallback(meetingListAdapter, false);
		}
		
		mCurrStartPageCache = curMeetingList.getStart(); // 保存当前取的StartPage给mCurrStartPageCache备份
	}

	@Override
	public void meetingListErr(String msg, int pagestart) {
		isLoadList = true;
		isAgainLoading = false;
		isLoadError = true;
		contextUtil.gotoBottomToast(this, msg);
		meetingReflashErrCallback();
	}

	/**
	 * Hooks the subclass implements to update its views; they run from getMeetingList, getNext and
	 * the response handlers.
	 */
	public abstract void dismissPageInnerLoadingCallback();

	public abstract void meetingListCallback(MeetingListAdapter meetingAdapter,
			boolean end);

	public abstract void noMeetingListData_callback();

	public abstract void showPageInnerLoadingCallback();

	public abstract void meetingTypeCallback(List<String> meetingTypeList);

	public abstract void meetingReflashErrCallback();

	/**
	 * Empty by default; subclasses may override.
	 */
	public void setCurMeetingListPos(int pos) {
	};

	public void notifyNoticeListChanged() {
	};

	/*
	 * 用于恢复刷新错误之后将MeetingArray缓存中的StartPage设置为mCurrStartPageCache
	 */
	public void setCacheStartPageForCurrentStartPage() {
		// Puts back the start page saved by the last successful merge, so the next getNext asks
		// for the page after it.
		if (meetinglist == null
				|| meetinglist.get(getCurrentPageIndex()) == null)
			return;
		MeetingArray dataArray = meetinglist.get(getCurrentPageIndex());
		dataArray.setStart(mCurrStartPageCache);
		meetinglist.remove(getCurrentPageIndex());
		meetinglist.put(getCurrentPageIndex(), dataArray);
	}

	public boolean isTopRefresh() {
		return isTopRefresh;
	}

	public void setIsTopRefresh(boolean isTopRefresh) {
		this.isTopRefresh = isTopRefresh;
	}

	public boolean isShowMore() {
		return isShowMore;
	}

	public void setIsShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}

	// 以下这个方法用于校正刷新失败后再加载更多应该保留的第一页数据
	// 不校正会出现加载更多出来的数据为刷新之前的第一页数据跟之前失败重复
	public void checkTopRefreshErrorCurrStartPage() {
		// A first page of 10 or more rows gets start 2 here, so getNext asks for page 3 instead of
		// asking for page 2 again.
		MeetingArray dataArray = meetinglist.get(getCurrentPageIndex());
		if (dataArray != null) {
			if (dataArray.getStart() == 1 && dataArray.getMeeting().size() >= 10) {// 防止没有下一页不加载错误
				if (meetinglist != null) {
					dataArray.setStart(dataArray.getStart() + 1);
					meetinglist.remove(getCurrentPageIndex());
					meetinglist.put(getCurrentPageIndex(), dataArray);
				}
			}
		}
	}
	
	/**
	 * Raises the stored start of the current type by one each time it is called, with no checks.
	 */
	public void reSetCurrentPage(){
		MeetingArray dataArray = meetinglist.get(getCurrentPageIndex());
		if (dataArray != null) {
			if (meetinglist != null) {
				dataArray.setStart(dataArray.getStart() + 1);
				meetinglist.remove(getCurrentPageIndex());
				meetinglist.put(getCurrentPageIndex(), dataArray);
			}
		}
	}

	public MeetingListAdapter getMeetingListAdapter() {
		return meetingListAdapter;
	}

	/**
	 * True even when the key maps to null.
	 */
	public boolean isOnErrorExistCurrentMeetingTypeData() {
		return meetinglist.containsKey(getCurrentPageIndex());
	}

	public void cleanCurrentMeetingListData() {
		if (getMeetingListAdapter() != null) {
			getMeetingListAdapter().cleanCurrentAdapterData();
			getMeetingListAdapter().notifyDataSetChanged();
		}
	}
	
	/**
	 * 是否可以下拉刷新
	 * @return true 可以下拉刷新
	 */
	public boolean isFirstPage() {
		// Needs a cached list for the current type, because it reads it without a null check.
		Logger.print("isFirstPage", "isFirstPage = " + meetinglist.get(getCurrentPageIndex()).isFristPage());
		return meetinglist.get(getCurrentPageIndex()).isFristPage();
	}
	
	/**
	 * 加载更多返回错误
	 * @return true 表明从网络获取列表失败,点击了加载更多后返回错误,
	 * 暂时fasle没有任何作用
	 */
	public boolean isLoadError(){
		return this.isLoadError;
	}
	
	public int getMeetingTypeCount() {
		// Needs getMeetingType to have run first, since that is what creates the list.
		return this.meetingTypeList.size();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.meetingListAdapter = null;
		this.meetinglist = null;
	}

}
