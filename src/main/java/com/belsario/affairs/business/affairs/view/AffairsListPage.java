/*
 * Main document list screen: a pull-to-refresh MyListView filled page by page by the inherited
 * AffairsListFun, with a "load more" footer and an in-page loading panel for the first request and
 * for empty or failed results. onCreate binds the views, wires the listeners, and then calls
 * initAffairsList. Results come back through the callback methods. Flags held by the parent,
 * isTopRefresh (a pull refresh is running), isShowMore (more pages exist) and isLoadError, decide
 * whether the footer is attached, whether a touch or scroll starts another page, and where an
 * error message appears.
 */
package com.belsario.affairs.business.affairs.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.controller.AffairsListFun;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.MyListView;

/**
 * 公文列表主界面
 */
public class AffairsListPage extends AffairsListFun implements
		View.OnClickListener, AbsListView.OnScrollListener, MyListView.OnMoreListener, MyListView.OnRefreshListener,
		View.OnTouchListener,
		AdapterView.OnItemClickListener
{
	/** 返回按钮 */
	private ImageButton bt_back = null;
	/** 公文列表 */
	private MyListView lv_affairsList = null;
	/** "加载更多"layout对象 */
	private View moreView = null;
	/** 正在加载中动画，如："加载更多"界面 */
	private AnimationDrawable mMoreLoadingAnim = null;
	/** 页面内部加载中按钮 */
	private LinearLayout ll_pageInnerLoading = null;
	/** 内部加载中图片 */
	private ImageView iv_pageInnerLoading = null;
	/** 内部加载中动画，如："正在加载中..."文字右边小图标帧动画 */
	private AnimationDrawable mInnerLoadingAnim = null;
	/** 没有数据或者服务器出现异常时使用，如："暂无数据"或"服务器连接超时" */
	private TextView tv_noDataOrErr_text = null;
	/** 加载更多文字动画控件,如：播放"正在加载中..."动画，加载出错时，显示"加载出错" */
	private ImageView ivMoreLoading = null;
	/** 加载更多状态文字提示控件,如："正在加载中..." ,"加载出错" */
	private TextView tvMoreLoadingText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_affairs_list);
		// setEventHandler uses the views bound by init, and initAffairsList runs only after all
		// listeners are attached.
		init();
		setEventHandler();
		initAffairsList();
	}
	
	/**
	 * 初始化xml界面控件，及相关数据
	 */
	private void init()
	{
		bt_back = (ImageButton) findViewById(R.id.b_back);
		lv_affairsList = (MyListView) findViewById(R.id.lv_affairsList);
		//去掉listview分隔条
		lv_affairsList.setDividerHeight(0);
		lv_affairsList.setCacheColorHint(0);
		lv_affairsList.setOnItemClickListener(this);
		//“加载更多”相关参数初始化
		moreView = this.getLayoutInflater().inflate(R.layout.item_affairs_list_more, null);
		//取消首先show出的moreView背景
		moreView.setBackgroundDrawable(null);
		ivMoreLoading = (ImageView)moreView.findViewById(R.id.iv_affairs_list_more_loading);
		tvMoreLoadingText = (TextView) moreView.findViewById(R.id.tv_affairs_list_more_text);
		// The footer is inflated once and reused; it is added to and removed from the list as
		// isShowMore changes, and its animation object stays the same across those moves.
		mMoreLoadingAnim = (AnimationDrawable)ivMoreLoading.getBackground();
		//初始化内部加载按钮相关参数
		ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading1);
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		iv_pageInnerLoading.measure(0, 0);
		// An unspecified measure gives the image's natural height before layout; copying it to the
		// text lines the two up.
		int height = iv_pageInnerLoading.getMeasuredHeight();
		tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		//通过设置此TextView的高度，让此TextView垂直居中显示
		tv_noDataOrErr_text.setHeight(height);
		mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading.getBackground();
	}
	
	/**
	 * 初始化相关控件的事件监听
	 */
	private void setEventHandler()
	{
		//返回按钮监听
		bt_back.setOnClickListener(this);
		//“加载更多”监听
		lv_affairsList.setOnMoreListener(this);
		//当用户下拉时，此回调后被调用
		lv_affairsList.setOnRefreshListener(this);
		//设置触摸监听
		lv_affairsList.setOnTouchListener(this);
		//内部加载按钮监听
		ll_pageInnerLoading.setOnClickListener(this);
		//“加载更多”按钮监听，加载更多出错时使用
		moreView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		// The three checks are separate ifs, but the ids are distinct, so at most one branch runs
		// per click.
		if(v.getId() == R.id.b_back)
		{
			back();
		}
		// 加载中图片可见时表示正在请求网络，点击无效
		if(v.getId() == R.id.ll_page_inner_loading1)
		{
			// The spinner is hidden only in the error or no-data state set by
			// updateAffairsListErr_CallBack or noAffairsListData_callback, and only then does a
			// tap retry.
			if(!iv_pageInnerLoading.isShown())
			{
Logger.print("dbg", "againGetAffairsList()~~~~~~~~~");
				againGetAffairsList();
			}
		}
		//“加载更多”按钮监听，加载更多出错时使用
		if(v.getId() == R.id.rl_affairs_list_more)
		{
			// 重新显示出正在加载中的文字提示
			ivMoreLoading.setVisibility(View.VISIBLE);
			// This branch is reached by tapping the footer, which shows the error text after a
			// failed page load; the loading text is restored before the retry.
			tvMoreLoadingText.setText(getString(R.string.msg_loadWord));
			againtGetMoreAffairsList();
		}
	}

	@Override
	public void onRefresh()
	{
		//下拉刷新
		if(!isTopRefresh())
		{
			// 重新显示出正在加载中的文字提示
			ivMoreLoading.setVisibility(View.VISIBLE);
			tvMoreLoadingText.setText(getString(R.string.msg_loadWord));
			setIsTopRefresh(true);
			// 请求该公文开始的页码恢复到初始值
			reSetCurrStartPage();
			getAffairsList();
Logger.print("dbg", "onRefresh()~~~~~~~~~");
		}
	}
	
	@Override
	public void onMoreRefresh()
	{
		//当能继续加载更多并且上一次加载成功时，才可以加载更多
		if(isShowMore() && !isLoadError())
		{
			if(!mMoreLoadingAnim.isRunning())
			{
				mMoreLoadingAnim.start();
			}
			getAffairsList();
Logger.print("dbg", "加载更多~~~~~");
		}
	}
	
	@Override
	public void updateAffairsList_CallBack() throws Exception
	{
		if(lv_affairsList != null)
		{
			// Once the parent reports no further pages, the footer and its animation are removed
			// after the last page arrives.
			if(!isShowMore() && lv_affairsList.getFooterViewsCount() != 0)
			{
				mMoreLoadingAnim.stop();
				lv_affairsList.removeFooterView(moreView);
			}
			// While the list reports no rows the adapter is attached; later pages only notify the
			// existing adapter.
			if(lv_affairsList.getCount() == 0)
			{
				lv_affairsList.setAdapter(getAffairsListAdapter());
			}
			else
			{
				notifyAffairsListChanged();
			}
			// Runs on every successful update, so the pull-to-refresh state ends whether the data
			// came from a pull or from loading more.
			lv_affairsList.onRefreshComplete();
		}
	}
	
	@Override
	public void updateAffairsListErr_CallBack()
	{
		// 若获取初始数据时请求失败，则在内部加载区域显示错误提示
		if(ll_pageInnerLoading.isShown())
		{
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
		// 否则停止播放加载更多动画，让其显示出"加载过程中出错"等错误提示
		else if(lv_affairsList != null)
		{
			// A failed pull refresh ends the refresh state, clears isTopRefresh so another pull
			// can start, restores the cached start page, and leaves the error text in the footer.
			if(isTopRefresh())
			{
				lv_affairsList.onRefreshComplete();  
				setIsTopRefresh(false);
				//当前启始页码恢复至缓存页码
				setCacheStartPageForStartPage();
				mMoreLoadingAnim.stop();
				ivMoreLoading.setVisibility(View.INVISIBLE);
				tvMoreLoadingText.setText(getString(R.string.str_tv_get_data_err_text));
			}
			else
			{
				// A failed load-more changes the footer only while it is attached; its text then
				// shows the error, and a tap on the footer retries through onClick.
				if(lv_affairsList.getFooterViewsCount() != 0)
				{
					mMoreLoadingAnim.stop();
					ivMoreLoading.setVisibility(View.INVISIBLE);
					tvMoreLoadingText.setText(getString(R.string.str_tv_get_data_err_text));
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean flag = false;
		//按下时根据是否可加载更多，添加或移除"加载更多"栏
		if(v.getId() == R.id.lv_affairsList)
		{
			// On each touch-down the footer is matched to isShowMore: it is added when more pages
			// exist and it is missing, and removed during a pull refresh when no more pages
			// remain.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if(!isTopRefresh())
				{
					if(isShowMore() && lv_affairsList.getFooterViewsCount() == 0)
					{
						if(isShowMore())
						{
							lv_affairsList.addFooterView(moreView);
						}
					}
					else
					{
							// Reached when the footer is already attached or no more pages exist;
							// the footer animation is started in both cases.
							mMoreLoadingAnim.start();
					}
				}
				else
				{
					if(!isShowMore() && lv_affairsList.getFooterViewsCount() != 0)
					{
						mMoreLoadingAnim.stop();
						lv_affairsList.removeFooterView(moreView);
					}
				}
			}
			if(lv_affairsList != null)
			{
				// The event is handed to the list directly and its result returned, so the list
				// still scrolls and handles pulls even though this listener sees the event first.
				flag = lv_affairsList.onTouchEvent(event);
			}
		}
		return flag;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Positions are shifted down by one, so a click at list position 3 opens detail index 2
		// and position 0 is treated as not a data row.
		changeToDetail(position - 1);
	}	
	
	
	@Override
	public void noAffairsListData_callback()
	{
		if (lv_affairsList == null)
		{
			return;
		}
		// Hides the list and turns the loading panel into a static no-data message; with the
		// spinner gone, a tap on the panel retries.
		lv_affairsList.setVisibility(View.GONE);
		ll_pageInnerLoading.setVisibility(View.VISIBLE);
		// 无数据时隐藏加载中图片，只显示提示文字
		iv_pageInnerLoading.setVisibility(View.GONE);
		tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_no_affairs_data_text));
	}

	@Override
	public void showPageInnerLoading_callback()
	{
		if(ll_pageInnerLoading != null)
		{
			// 当数据请求错误时，iv_pageInnerLoading被设置为不可见状态，此时要设置为可见
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_loading_text));
			// 播放帧动画
			mInnerLoadingAnim.start();
		}
	}

	@Override
	public void dismissPageInnerLoading_callback()
	{
		if(lv_affairsList != null && ll_pageInnerLoading != null)
		{
			lv_affairsList.setVisibility(View.VISIBLE);
			ll_pageInnerLoading.setVisibility(View.GONE);
			// 停止播放帧动画
			mInnerLoadingAnim.stop();
		}
	}
	
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		//判断是否滚到公文列表最底端
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// getCount counts an attached footer as a row, so with 20 data rows plus the footer a
			// load starts when position 20 is the last visible one.
			if (view.getLastVisiblePosition() == view.getCount() - 1)
			{
				//当能继续加载更多并且上一次加载成功时，才可以加载更多
				if(isShowMore() && !isLoadError())
				{
					mMoreLoadingAnim.start();
					getAffairsList();
Logger.print("dbg", "加载更多~~~~~");
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		Logger.print("", "onScroll() visibleItemCount=" + visibleItemCount);
		// The visible row count is only stored in the parent; nothing else happens on each scroll
		// callback.
		setCurrVisibleItemCount(visibleItemCount);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		/**
		 * 当当前界面获取焦点时，若请求耗时操作显示进度动画，则开始播动画
		 */
		if(hasFocus)
		{
			if(ll_pageInnerLoading.isShown())
			{
				// stop then start rewinds a running animation to frame zero; start alone would
				// leave it where it is.
				if(mInnerLoadingAnim.isRunning())
				{
					mInnerLoadingAnim.stop();
					mInnerLoadingAnim.start();
				}
				else
				{
					mInnerLoadingAnim.start();
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) 
		{
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The flag lives in the shared ComData singleton and is cleared before acting, so each
		// time it is set the list is cleared and redrawn exactly once.
		if(ComData.getInstance().isAffairsSuggestionSuccess)
		{
			ComData.getInstance().isAffairsSuggestionSuccess = false;
			cleanAffairsListAdapterData();
			notifyAffairsListChanged();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// After this, callbacks that check lv_affairsList for null do nothing.
		bt_back = null;
		lv_affairsList = null;
	}
}
