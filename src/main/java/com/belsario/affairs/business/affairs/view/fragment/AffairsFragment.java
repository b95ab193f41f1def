/*
 * Shows a pull-to-refresh, paged list of affairs of one type and switches between a full-page
 * loading or error view and the list. A load starts from onCreateView, startLoadingData, a
 * pull-down, a tap on the error page or a pull-up for more, and each one calls loader methods
 * inherited from the parent class. Results arrive through the overridden success and error
 * methods. Success rebuilds the adapter from an accumulated field list and sets the show-more
 * flag, which decides whether the footer stays. Errors use the full-page view when the adapter is
 * empty and the footer otherwise. The error methods check mlistView, which onDestroy sets to null.
 */
package com.belsario.affairs.business.affairs.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belsario.affairs.R;
import com.belsario.business.mh.affair.data.mhAffairs;
import com.belsario.business.mh.affair.data.mhAffairsArray;
import com.belsario.affairs.business.affairs.view.New_AffairsDetailPage;
import com.belsario.affairs.business.affairs.view.adapter.AffairListAdapter;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairs;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsArray;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.MyListView;
import com.belsario.core.view.PageInnerLoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页事务数据加载类
 */

public class AffairsFragment extends AffairsFragmentFun implements
		MyListView.OnRefreshListener, MyListView.OnMoreListener,AdapterView.OnItemClickListener,View.OnClickListener{
	
	/**
	 * Shown only after a successful load; showProgressView hides it whenever the full-page view is
	 * up.
	 */
	private MyListView mlistView; // 显示列表的控件
	/**
	 * Created once in onCreateView and reused. It is attached to and detached from the list many
	 * times, so most calls check getFooterViewsCount first.
	 */
	private PageInnerLoadingView footerprogressview = null; // 列表内部拉动加载更多视图
	private PageInnerLoadingView progressview = null; // 加载页
	private Context mContext;
	/**
	 * 是否第一次开始加载数据
	 */
	private boolean haveStartedLoadingDate = false;
	/**
	 * 是否请求了一个空数据
	 */
	private boolean isNoMoreData = false;
	/**
	 * Holds every page loaded so far for the to-do lists. changeToDetail reads it first, so once
	 * it has items, taps resolve against it even if the done list was filled later.
	 */
	private ArrayList<mhAffairs> affairsList;
	/**
	 * Holds every page loaded so far for the done lists. It stays null until the first non-empty
	 * done page arrives.
	 */
	private ArrayList<AlreadyAffairs> alreadyAffairsList;
	
	/**
	 * Stores the type that every reload passes to getAffairsList, and the callback told about
	 * reloads started from the error page.
	 */
	public AffairsFragment(Context mContext, int type ,isTopRefrechCallback callback) {
		super();
		this.mContext = mContext;
		this.mType = type;
		this.callback = callback;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Builds the whole view and starts the first page-1 load right away, so startLoadingData
		// only adds a second load when called separately.
		View view = inflater.inflate(R.layout.fragment_affairs, null);
		/** 加载页 */
		progressview = (PageInnerLoadingView)view.findViewById(R.id.page_affairs_loading);
		progressview.setOnClickListener(this);
		/** listview */
		mlistView = (MyListView) view.findViewById(R.id.affairslist);
		mlistView.setlinesGone();
		mlistView.setDividerHeight(0);
		mlistView.setCacheColorHint(0);
		// 下拉刷新
		mlistView.setOnRefreshListener(this);
		// 加载更多
		mlistView.setOnMoreListener(this);
		// 点击条目
		mlistView.setOnItemClickListener(this);

		/** 初始化的时候就得到这个加载更多的View对象 */
		footerprogressview = createProgressView();
		// Kept invisible until a load-more or status message needs it, because it is attached to
		// the list on the first successful page.
		footerprogressview.setVisibility(View.INVISIBLE);
		footerprogressview.setOnClickListener(this);
		
		/****初始化数据****/
		affairsList=new ArrayList<mhAffairs>();
		// A new adapter is made for each view, so the cached lists above are not carried into it.
		adapter = new AffairListAdapter(getActivity(), mType);
		showProgressView("正在加载，请稍后", true);
		getAffairsList(1, mType);
		return view;
	}
	
	/**
	 * 开始加载数据（只加载一次）
	 */
	public void startLoadingData() {
		// The flag makes this run once per fragment instance, whatever the view state.
		if (!haveStartedLoadingDate) {
			haveStartedLoadingDate = true;
			showProgressView("", true);
			getAffairsList(1, mType);
		}
	}
	
	/**
	 * 显示加载视图(加载中视图，获取失败视图，获取不到数据的视图)
	 */
	public void showProgressView(String text, boolean isLoadingStyle) {
		// Checking before setting avoids redundant visibility changes. The loading page and the
		// list are kept mutually exclusive.
		if (progressview.getVisibility() != View.VISIBLE) {
			progressview.setVisibility(View.VISIBLE);
		}
		progressview.showPage(text, false, isLoadingStyle);
		if (mlistView.getVisibility() != View.GONE) {
			mlistView.setVisibility(View.GONE);
		}
	}

	/** 显示列表(获取数据成功后显示的视图) */
	protected void showListView() {
		progressview.stopLoadingAnimation();
		if (progressview.getVisibility() != View.GONE) {
			progressview.setVisibility(View.GONE);
		}
		if (mlistView.getVisibility() != View.VISIBLE) {
			mlistView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示底部视图(列表内部拉动查看更多视图)
	 * 
	 * @param text
	 *            文本
	 * @param islunxun
	 *            是否显示加载样式
	 */
	protected void showFooterView(String text, boolean islunxun) {
		// Without an attached footer this does nothing, so messages are only shown once a page has
		// added the footer.
		int footercount = mlistView.getFooterViewsCount();
		if (footercount > 0) {
			if (footerprogressview.getVisibility() != View.VISIBLE) {
				footerprogressview.setVisibility(View.VISIBLE);
			}
			footerprogressview.showPage(text, false, islunxun);
		}
	}
	
	/** 移除拉动查看更多视图 */
	protected void removeFooterView() {
		footerprogressview.stopLoadingAnimation();
		mlistView.removeFooterView(footerprogressview);
	}
	
	
	/** 实现下拉刷新 */
	@Override
	public void onRefresh() {
		// A second pull-down while a refresh is in progress is ignored. The flag stays set until a
		// success or error method clears it.
		if (!isTopRefresh()) {
			// 先移除footview
			removeFooterView();
			setIsTopRefresh(true);
			refreshMeetingList();
		}
	}

	/** 实现加载更多 */
	@Override
	public void onMoreRefresh() {
		int footercount = mlistView.getFooterViewsCount();
		// Nothing happens after an error, because the error text stays in the footer. With no
		// error and no more pages, only a toast is shown.
		if ((isShowMore() && !isLoadError())) {
			if (footercount <= 0) {
				mlistView.addFooterView(footerprogressview);
			}
			Logger.print("zhc", "加载更多~~~~~");
			String loadingText = mContext.getString(R.string.str_tv_loading_text);
			footerprogressview.showPage(loadingText, false, true);
			// isLclxList comes from the parent and chooses between the task-list paging and the
			// plain affairs paging.
			if(isLclxList){
				getNextTaskListPage();
			}else{
				getNextPage();
			}
		} else if ((!isShowMore() && !isLoadError())) {
			Toast.makeText(mContext, "没有更多了！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The row position is reduced by one before it indexes the cached lists, so list position
		// 1 maps to the first item.
		changeToDetail(pos -1);
	}
	
	
	/** 刷新列表 */
	protected void refreshMeetingList() {
		removeFooterView();
		getAffairsList(1, mType);
	}
	
	@Override
	public void getAffairsListSucces(mhAffairsArray dataAll) throws Exception {
		// An empty or null page is handed to the error path. It reads as "no data" on page 1 and
		// "no more" on later pages.
		if (dataAll != null && dataAll.getAffairsList().size() >= 1) {
			List<mhAffairs> tldata = dataAll.getAffairsList();
			dataLoadErr = false;
			showListView();
			if (isTopRefresh())
			{
				setIsTopRefresh(false);
			}
			// Page 1 is the only place where the footer is added and the adapter is attached. The
			// list must therefore start at page 1 before any load-more can show a footer.
			if (curListviewPageIndex == 1) {
				curListviewPageIndex = 1;
				adapter.cleanAffairsList();
				mlistView.addFooterView(footerprogressview);
				mlistView.setAdapter(adapter);
				mlistView.onRefreshComplete();
			}
			// Merges by appending to the field list and then refilling the adapter with the whole
			// list. For example, 10 cached items plus a page of 4 leave both at 14 items.
			if (adapter.getCount() > 0) {
				setCurrAffairsList(tldata);
				adapter.cleanAffairsList();
				adapter.AddAffairsList(affairsList);
			} else {
				affairsList = (ArrayList<mhAffairs>) tldata;
				adapter.AddAffairsList(affairsList);
			}
			// The show-more flag comes from comparing the accumulated count, not the last page's
			// count, with the page size reported by the server.
			if (affairsList.size()<dataAll.getPageSize()) {
				setIsShowMore(true);
				Logger.print("zhc", "显示“显示更多”按钮~~~~~~~~~");
			}else {
				setIsShowMore(false);
				Logger.print("zhc", "不显示“显示更多”按钮~~~~~~~~~~");
			}
			if (!isShowMore() && mlistView.getFooterViewsCount() != 0) {
				removeFooterView();
			} else {
				showFooterView("上拉加载更多", false);
			}
			adapter.notifyDataSetChanged();
		} else {
			if (curListviewPageIndex == 1) {
				getAffairsListErr("暂无数据");
			} else {
				getAffairsListErr("没有更多了");
				removeFooterView();
			}
		}
	}

	@Override
	public void getAffairsListErr(String errMsg) {
		// The flag blocks onMoreRefresh until a later success clears it.
		dataLoadErr = true;
		if (mlistView != null) {
			// Only the two known sentinel messages are shown as they are. Any other text is
			// replaced by the generic load-failure string.
			if (errMsg.equals("没有更多了")
					|| errMsg.equals("暂无数据")) {
			} else {
				errMsg = mContext.getString(R.string.str_tv_get_data_err_text);
			}
			// 如果列表数据空则隐藏列表显示获取失败视图，否则显示加载更多失败提示
			if (adapter.getCount() <= 0) {
				showProgressView(errMsg, false);
			} else {
				footerprogressview.setVisibility(View.VISIBLE);
				footerprogressview.showPage(errMsg, false, false);
				showListView();
			}
			// The pull-down animation is only closed here for a top refresh. In other cases an
			// attached footer is given the generic failure text, which replaces the message set
			// just above.
			if (isTopRefresh()) {
				mlistView.onRefreshComplete();
				setIsTopRefresh(false);
			}else{
				if(mlistView.getFooterViewsCount()!=0){
					footerprogressview.setVisibility(View.VISIBLE);
					footerprogressview.showPage(this.getString(R.string.str_tv_get_data_err_text), false, false);
				}
			}
		}
	}


	@Override
	/** 重新加载数据*/
	public void onClick(View v) {
		// Only taps on the full-page view count, and not while its loading animation runs, so
		// repeated taps do not queue extra loads.
		if (v.getId() == progressview.getId() && !progressview.isAnimationRunning()) {
			showProgressView("", true);
			getAffairsList(1, mType);
			callback.callback(true);
		}
	}
	
	
	@Override
	public void getAlreadyAffairsListSucces(AlreadyAffairsArray dataAll)
			throws Exception {
		if (dataAll != null && dataAll.getAffairsList().size() >= 1) {
			List<AlreadyAffairs> tldata = dataAll.getAffairsList();
			dataLoadErr = false;
			showListView();
			if (isTopRefresh())
			{
				setIsTopRefresh(false);
			}
			// Mirrors getAffairsListSucces but fills the done list. Page 1 clears the done entries
			// in the adapter before the merge below.
			if (curListviewPageIndex == 1) {
				curListviewPageIndex = 1;
				adapter.cleanAlreadyAffairsList();
				mlistView.addFooterView(footerprogressview);
				mlistView.setAdapter(adapter);
				mlistView.onRefreshComplete();
			}
			if (adapter.getCount() > 0) {
				setCurrAlreadyAffairsList(tldata);
				adapter.cleanAlreadyAffairsList();
				adapter.AddAlreadyAffairList(alreadyAffairsList);
			} else {
				alreadyAffairsList = (ArrayList<AlreadyAffairs>) tldata;
				adapter.AddAlreadyAffairList(alreadyAffairsList);
			}
			if (alreadyAffairsList.size()<dataAll.getPageSize()) {
				setIsShowMore(true);
				Logger.print("zhc", "显示“显示更多”按钮~~~~~~~~~");
			}else {
				setIsShowMore(false);
				Logger.print("zhc", "不显示“显示更多”按钮~~~~~~~~~~");
			}
			if (!isShowMore() && mlistView.getFooterViewsCount() != 0) {
				removeFooterView();
			} else {
				showFooterView("上拉加载更多", false);
			}
			adapter.notifyDataSetChanged();
		} else {
			if (curListviewPageIndex == 1) {
				// On an empty first page the stale done entries are cleared first, so that the
				// adapter count is zero and the full-page "no data" view is chosen.
				adapter.cleanAlreadyAffairsList();
				adapter.notifyDataSetChanged();
				getAlreadyAffairsListErr("暂无数据");
			} else {
				getAlreadyAffairsListErr("没有更多了");
				removeFooterView();
			}
		}
	}


	@Override
	public void getAlreadyAffairsListErr(String errMsg) {
		dataLoadErr = true;
		if (mlistView != null) {
			if (errMsg.equals("没有更多了")
					|| errMsg.equals("暂无数据")) {
			} else {
				errMsg = mContext.getString(R.string.str_tv_get_data_err_text);
			}
			// 如果列表数据空则隐藏列表显示获取失败视图，否则显示加载更多失败提示
			if (adapter.getCount() <= 0) {
				showProgressView(errMsg, false);
			} else {
				footerprogressview.setVisibility(View.VISIBLE);
				footerprogressview.showPage(errMsg, false, false);
				showListView();
			}
			if (isTopRefresh()) {
				mlistView.onRefreshComplete();
				setIsTopRefresh(false);
			}else{
				if(mlistView.getFooterViewsCount()!=0){
					footerprogressview.setVisibility(View.VISIBLE);
					footerprogressview.showPage(this.getString(R.string.str_tv_get_data_err_text), false, false);
				}
			}
		}	
	}
	
	/**
	 * Each extra is sent even when no list has items, and then the title, ID and table name are
	 * empty strings while affairstype is left out.
	 */
	public void changeToDetail(int pos) {
		String id = "";
		String title = "";
		String tableName = "";
		Intent intent = new Intent();
		intent.setClass(getActivity(),New_AffairsDetailPage.class);
		// The to-do list is preferred whenever it has items, and the done list is used only when
		// the to-do list is null or empty.
		if(affairsList!=null && affairsList.size()>0){
			title = affairsList.get(pos).getAffairsTitle();
			id = affairsList.get(pos).getId();
			tableName=affairsList.get(pos).getTablename();
			intent.putExtra("affairstype", mType);
		}else if (alreadyAffairsList!=null && alreadyAffairsList.size()>0) {
			title = alreadyAffairsList.get(pos).getAffairsTitle();
			id = alreadyAffairsList.get(pos).getId();
			tableName=alreadyAffairsList.get(pos).getTablename();
			intent.putExtra("affairstype", mType);
		}
		intent.putExtra("AffairsTitle", title);
		intent.putExtra("AffairsID", id);
		intent.putExtra("AffairsTableName", tableName);
		startActivity(intent);
	}


	@Override
	public void GetTodoTaskListSuccess(mhAffairsArray data) {
		// This follows the same merge as getAffairsListSucces but does not reset the top-refresh
		// flag. The empty case also uses the task-list wording.
		if (data != null && data.getAffairsList().size()>=1) {
			List<mhAffairs> tldata = data.getAffairsList();
			dataLoadErr = false;
			showListView();
			if (curListviewPageIndex == 1) {
				curListviewPageIndex =1;
				adapter.cleanAffairsList();
				mlistView.addFooterView(footerprogressview);
				mlistView.setAdapter(adapter);
				mlistView.onRefreshComplete();
			}
			if (adapter.getCount() > 0) {
				setCurrAffairsList(tldata);
				adapter.cleanAffairsList();
				adapter.AddAffairsList(affairsList);
			} else {
				affairsList = (ArrayList<mhAffairs>) tldata;
				adapter.AddAffairsList(affairsList);
			}
			if (affairsList.size()<data.getPageSize()) {
				setIsShowMore(true);
				Logger.print("zhc", "显示“显示更多”按钮~~~~~~~~~");
			}else {
				setIsShowMore(false);
				Logger.print("zhc", "不显示“显示更多”按钮~~~~~~~~~~");
			}
			if (!isShowMore() && mlistView.getFooterViewsCount() != 0) {
				removeFooterView();
			} else {
				showFooterView("上拉加载更多", false);
			}
				adapter.notifyDataSetChanged();
		} else {
			if (curListviewPageIndex == 1) {
				GetTaskListErr("没有找到相关数据，点击获取所有数据");
			} else {
				GetTaskListErr("没有更多了");
				removeFooterView();
			}
		}
	}


	@Override
	public void GetDoneTaskListSuccess(AlreadyAffairsArray data) {
		// This is the done-task version of the same merge into alreadyAffairsList. An empty later
		// page reports "no more" and leaves the footer attached.
		if (data != null && data.getAffairsList().size()>=1) {
			List<AlreadyAffairs> tldata = data.getAffairsList();
			dataLoadErr = false;
			showListView();
			if (isTopRefresh())
			{
				setIsTopRefresh(false);
			}
			if (curListviewPageIndex == 1) {
				curListviewPageIndex = 1;
				adapter.cleanAlreadyAffairsList();
				mlistView.addFooterView(footerprogressview);
				mlistView.setAdapter(adapter);
				mlistView.onRefreshComplete();
			}
			if (adapter.getCount() > 0) {
				setCurrAlreadyAffairsList(tldata);
				adapter.cleanAlreadyAffairsList();
				adapter.AddAlreadyAffairList(alreadyAffairsList);
			} else {
				alreadyAffairsList = (ArrayList<AlreadyAffairs>) tldata;
				adapter.AddAlreadyAffairList(alreadyAffairsList);
			}
			if (alreadyAffairsList.size()<data.getPageSize()) {
				setIsShowMore(true);
				Logger.print("zhc", "显示“显示更多”按钮~~~~~~~~~");
			}else {
				setIsShowMore(false);
				Logger.print("zhc", "不显示“显示更多”按钮~~~~~~~~~~");
			}
			if (!isShowMore() && mlistView.getFooterViewsCount() != 0) {
				removeFooterView();
			} else {
				showFooterView("上拉加载更多", false);
			}
				adapter.notifyDataSetChanged();
				showFooterView("上拉加载更多", false);
		} else {
			if (curListviewPageIndex == 1) {
				GetTaskListErr("没有找到相关数据，点击获取所有数据");
			} else {
				GetTaskListErr("没有更多了");
			}
		}
	}


	@Override
	public void GetTaskListErr(String error) {
		dataLoadErr = true;
		if (mlistView != null) {
			// Unlike the other error methods, a non-sentinel message also brings the list back
			// before the adapter count is checked.
			if (error.equals("没有更多了")
					|| error.equals("没有找到相关数据，点击获取所有数据") ) {
			} else {
				error = mContext.getString(R.string.str_tv_get_data_err_text);
				showListView();
			}
			// 如果列表数据空则隐藏列表显示获取失败视图，否则显示加载更多失败提示
			if (adapter.getCount() <= 0) {
				showProgressView(error, false);
			} else {
				footerprogressview.setVisibility(View.VISIBLE);
				footerprogressview.showPage(error, false, false);
				showListView();
			}
			if (isTopRefresh()) {
				mlistView.onRefreshComplete();
				setIsTopRefresh(false);
			}else{
				if(mlistView.getFooterViewsCount()!=0){
					footerprogressview.setVisibility(View.VISIBLE);
					footerprogressview.showPage(this.getString(R.string.str_tv_get_data_err_text), false, false);
				}
			}
		}
	}
	
	/**
	 * 将获取到的已办理事务数据加入到已办理事务的数据接收器中
	 * 
	 * @param ydlshlList
	 */
	public void setCurrAlreadyAffairsList(List<AlreadyAffairs> ydlshlList) {
		// Does nothing if either list is null. Entries are appended in order and no duplicate
		// check is made.
		if (ydlshlList != null && alreadyAffairsList != null) {
			int count = ydlshlList.size();
			for (int i = 0; i < count; i++) {
				alreadyAffairsList.add(ydlshlList.get(i));
			}
		}
	}
	
	/**
	 * 将获取到的未办理事务数据加入到未办理事务的数据接收器中
	 * 
	 * @param lclxList
	 */
	public void setCurrAffairsList(List<mhAffairs> lclxList) {
		// Only the field list grows. The callers refill the adapter from it afterwards.
		if (lclxList != null && affairsList != null) {
			int count = lclxList.size();
			for (int i = 0; i < count; i++) {
				affairsList.add(lclxList.get(i));
			}
		}
	}
	
	/**
	 * Only events from the view with this ID are handled. On a press, the footer prompt is shown
	 * or removed depending on the refresh and show-more flags, and then the event goes to the
	 * list, whose result is returned.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		if (v.getId() == R.id.lv_affairsList) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if(!isTopRefresh()){
					if(isShowMore()&&mlistView.getFooterViewsCount()==0){
						if(isShowMore())
							showFooterView("上拉加载更多", false);
					}else{
						showFooterView("上拉加载更多", false);
					}
				}else{
					if(!isShowMore()&&mlistView.getFooterViewsCount()!=0){
						removeFooterView();
					}	
				}
			} 
			if(mlistView != null){
				flag = mlistView.onTouchEvent(event);
			}
		}
		return flag;
	}
	
	
	
	@Override
	protected void removeProgressFootView() {
		removeFooterView();
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The error methods test this for null, so late error results after destruction do not
		// touch the view.
		mlistView = null;
	}
	
}
