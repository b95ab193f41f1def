/*
 * Android screen that shows a paged affairs list in a pull-to-refresh MyListView, with a "load
 * more" footer and an in-page panel that shows a spinner, a no-data text or an error text.
 * Fetching and paging state (isShowMore, isLoadError, isTopRefresh, start page) come from
 * mhAffairsListFun, and this class overrides its *_CallBack methods to update the views. Loads
 * start on pull-to-refresh, on scrolling to the end, on a footer tap or on a panel tap after a
 * failure. The footer is added on a touch-down while more pages exist and is removed once none
 * remain.
 */
package com.belsario.business.mh.affair.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.mh.affair.controller.mhAffairsListFun;
import com.belsario.core.data.ComData;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.MyListView;
import com.belsario.tokenerr.AppTokenErrActivity;

public class mhAffairsListPage extends mhAffairsListFun implements
		View.OnClickListener, AbsListView.OnScrollListener,
		MyListView.OnMoreListener, MyListView.OnRefreshListener, View.OnTouchListener, AdapterView.OnItemClickListener
{
	private MyListView lv_affairsList = null; // 最底部的待办ListView，含有headerView
	/**
	 * Footer row, attached lazily in onTouch rather than in init.
	 */
	private View moreView = null; // 加载更多
	private AnimationDrawable mMoreLoadingAnim = null;
	private LinearLayout ll_pageInnerLoading = null;
	private ImageView iv_pageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tv_noDataOrErr_text = null;
	
	// 加载更多布局，用到的控件
	private ImageView ivMoreLoading = null;
	private TextView tvMoreLoadingText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.hompage_affairs_list);
		
		// Order matters: init looks up the views that setEventHandler and initAffairsList use, so
		// calling them first would dereference null fields.
		init();
		setEventHandler();
		initAffairsList();
	}
	
	private void init()
	{
		lv_affairsList = (MyListView)findViewById(R.id.homepage_lv_affairsList);
		lv_affairsList.setDividerHeight(0);
		lv_affairsList.setCacheColorHint(0);
		lv_affairsList.setOnItemClickListener(this);
		
		// 加载更多
		moreView = getLayoutInflater().inflate(R.layout.item_affairs_list_more, null);
		moreView.setBackgroundDrawable(null);
		ivMoreLoading = (ImageView)moreView.findViewById(R.id.iv_affairs_list_more_loading);
		tvMoreLoadingText = (TextView)moreView.findViewById(R.id.tv_affairs_list_more_text);
		// The layout must give this ImageView an AnimationDrawable background, or the cast throws.
		mMoreLoadingAnim = (AnimationDrawable)ivMoreLoading.getBackground();
		
		// 页面内加载动画
		ll_pageInnerLoading = (LinearLayout)findViewById(R.id.homepage_ll_page_inner_loading);
		iv_pageInnerLoading = (ImageView)ll_pageInnerLoading.findViewById(R.id.iv_page_inner_loading);
		// A MeasureSpec of 0 is UNSPECIFIED, so this yields the spinner's natural height before
		// layout; giving the text the same height keeps the panel from jumping when one replaces
		// the other.
		iv_pageInnerLoading.measure(0, 0);
		int height = iv_pageInnerLoading.getMeasuredHeight();
		tv_noDataOrErr_text = (TextView)findViewById(R.id.tv_page_inner_loading_text);
		tv_noDataOrErr_text.setHeight(height);
		mInnerLoadingAnim = (AnimationDrawable)iv_pageInnerLoading.getBackground();
	}
	
	private void setEventHandler()
	{
		// 待办列表
		lv_affairsList.setOnMoreListener(this);
		lv_affairsList.setOnRefreshListener(this);
		lv_affairsList.setOnTouchListener(this);
		
		ll_pageInnerLoading.setOnClickListener(this);
		// onClick recognises this footer by R.id.rl_affairs_list_more.
		moreView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.b_back)
		{
			back();
		}
		if (v.getId() == R.id.homepage_ll_page_inner_loading)
		{
			// A retry happens only while the spinner is hidden, i.e. the panel shows the error or
			// no-data text, so taps during a load start no second request.
			if (!iv_pageInnerLoading.isShown())
			{
				Logger.print("dev", "againGetAffairsList()~~~~~~~~~");
				againGetAffairsList();
			}
		}
		// 点击加载更多，主动加载待办列表数据
		if (v.getId() == R.id.rl_affairs_list_more)
		{
			ivMoreLoading.setVisibility(View.VISIBLE);
			tvMoreLoadingText.setText(getString(R.string.msg_loadWord));
			
			againtGetMoreAffairsList();
		}
	}

	@Override
	public void onRefresh()
	{
		// Ignores a pull while a top refresh is already running; the start page is reset so the
		// refresh fetches from the first page.
		if (!(isTopRefresh()))
		{
			ivMoreLoading.setVisibility(View.VISIBLE);
			tvMoreLoadingText.setText(getString(R.string.msg_loadWord));
			
			setIsTopRefresh(true);
			reSetCurrStartPage();
			getAffairsList();
			
			Logger.print("dev", "onRefresh()~~~~~~~~~");
		}
	}

	@Override
	public void onMoreRefresh()
	{
		// No request while no pages remain or after a load error.
		if (isShowMore() && !isLoadError())
		{
			if(!mMoreLoadingAnim.isRunning())
			{
				mMoreLoadingAnim.start();
			}
			getAffairsList();
			Logger.print("dev", "加载更多~~~~~");
		}
	}

	@Override
	public void updateAffairsList_CallBack() throws Exception
	{
		if (lv_affairsList != null)
		{
			// The last page has arrived, so the footer is stopped and taken off.
			if (!isShowMore() && lv_affairsList.getFooterViewsCount() != 0)
			{
				mMoreLoadingAnim.stop();
				lv_affairsList.removeFooterView(moreView);
			}
			// The first result installs the adapter; later results only notify it.
			if (lv_affairsList.getCount() == 0)
			{
				lv_affairsList.setAdapter(getAffairsListAdapter());
			}
			else
			{
				notifyAffairsListChanged();
			}
			lv_affairsList.onRefreshComplete();
		}
	}
	
	@Override
	public void updateAffairsListErr_CallBack()
	{
		// A failed first load shows the message in the panel. Otherwise the failure came from a
		// top refresh or a load-more, and the footer shows it.
		if (ll_pageInnerLoading.isShown())
		{
			// 避免出现：内部加载动画和加载失败界面一块显示
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_get_data_err_text));
		}
		else if (lv_affairsList != null)
		{
			if (isTopRefresh()) // 头部刷新
			{
				lv_affairsList.onRefreshComplete();
				setIsTopRefresh(false);
				// Restores the start page from its cached copy after the failed refresh.
				setCacheStartPageForStartPage();
				mMoreLoadingAnim.stop();
				ivMoreLoading.setVisibility(View.INVISIBLE);
				tvMoreLoadingText.setText(getString(R.string.str_tv_get_data_err_text));
			}
			else
			{
				if (lv_affairsList.getFooterViewsCount() != 0)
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
		boolean isTouch = false;
		if (v.getId() == R.id.homepage_lv_affairsList)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				if (!isTopRefresh())
				{
					// The first touch-down while more pages exist attaches the footer; if it is
					// already attached, its animation is restarted instead.
					if (isShowMore() && lv_affairsList.getFooterViewsCount() == 0)
					{
						if (isShowMore())
						{
							lv_affairsList.addFooterView(moreView);
						}
					}
					else
					{
						mMoreLoadingAnim.start();
					}
				}
				else
				{
					// During a top refresh, the footer is dropped once no more pages remain.
					if (!isShowMore() && lv_affairsList.getFooterViewsCount() != 0)
					{
						mMoreLoadingAnim.stop();
						lv_affairsList.removeFooterView(moreView);
					}
				}
			}

			if (lv_affairsList != null)
			{
				// The list's own onTouchEvent is called here and its result returned, so a
				// consumed event is not handled a second time by the list.
				isTouch = lv_affairsList.onTouchEvent(event);
			}
		}
		return isTouch;
	}

	@Override
	public void noAffairsListData_callback()
	{
		if (lv_affairsList != null)
		{
			lv_affairsList.setVisibility(View.GONE);
			ll_pageInnerLoading.setVisibility(View.VISIBLE);
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_no_affairs_data_text));
		}
	}

	@Override
	public void showPageInnerLoading_callback()
	{
		if (ll_pageInnerLoading != null)
		{
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
	}

	@Override
	public void dismissPageInnerLoading_callback()
	{
		if (lv_affairsList != null && ll_pageInnerLoading != null)
		{
			lv_affairsList.setVisibility(View.VISIBLE);
			ll_pageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			// The footer or last row is visible, e.g. 21 rows with last visible position 20.
			if (view.getLastVisiblePosition() == view.getCount() - 1)
			{
				if (isShowMore() && !isLoadError())
				{
					mMoreLoadingAnim.start();
					getAffairsList();
					Logger.print("dev", "加载更多~~~~~");
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		Logger.print("", "onScroll() visibleItemCount=" + visibleItemCount);
		// Keeps the visible row count for the paging logic in the parent.
		setCurrVisibleItemCount(visibleItemCount);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Position 0 is the header, so a tap on position 1 opens data index 0.
		changeToDetail(position - 1); // 偏移头部布局
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && ll_pageInnerLoading.isShown())
		{
			// An AnimationDrawable started before the window has focus may not animate, so it is
			// (re)started once focus arrives.
			if (mInnerLoadingAnim.isRunning())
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// super still handles the key after back().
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
		
		// The flag sits on the shared ComData singleton; it is reset first so the list is cleared
		// only once per set.
		if (ComData.getInstance().isAffairsSuggestionSuccess)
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
		// The callbacks null-check this field, so results arriving after destroy leave the views
		// untouched.
		lv_affairsList = null;
	}

	@Override
	public void OnAppTokenErr()
	{
		// Shows the expiry toast, then opens the token-error screen; this activity is not
		// finished.
		Toast.makeText(this, "您的安全令牌已过期，请重新登录", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(mhAffairsListPage.this, AppTokenErrActivity.class);
		startActivity(intent);
	}
}
