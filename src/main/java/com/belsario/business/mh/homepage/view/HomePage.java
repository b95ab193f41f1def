/*
 * Shows a scrollable news list with pull-to-refresh, page-by-page loading and a full-page loading
 * layout. onCreate binds the views, then picks the request type from the intent extras. With a
 * column id it hides the title bar and uses that id and the given homepagetype; otherwise it uses
 * type TT and TELETEXT_SHOW. The superclass fetches data and reports through the overridden
 * callbacks, which fill the list, switch the footer between loading and error text, or put error
 * and no-data messages in the loading layout. Reaching the last row while idle asks for the next
 * page, and item taps open an article through changeNewsPage.
 */
package com.belsario.business.mh.homepage.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belsario.R;
import com.belsario.business.mh.homepage.controller.HomePageFun;
import com.belsario.business.mh.homepage.data.HomePageType;
import com.belsario.business.mh.homepage.view.adapter.ListAdapter;
import com.belsario.business.mh.login.view.N_MHLoginAty;
import com.belsario.core.data.ComData;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.Logger;

import java.util.Date;
import java.util.List;

/**
 * 资讯列表
 */
@Deprecated
public class HomePage extends HomePageFun implements AdapterView.OnItemClickListener,
		View.OnClickListener, View.OnTouchListener, HomePageListView.OnRefreshListener {
	/**
	 * Name passed to the analytics agent in onResume and onPause.
	 */
	private final String mPageName = "HomePage";
	/** 资讯列表显示控件 */
	private HomePageListView lv_news;
	/** 列表底部的一个footview，提示信息加载更多 */
	private View v_more;
	/** 是否已经得到服务器端的响应 */
	private boolean isResponse;
	/** onResume的调用次数 */
	private int isOnResume;
	/** 页面内容区的内容正在加载中的布局 */
	private LinearLayout ll_pageInnerLoading;
	/** 页面内容区的内容正在加载的图片 */
	private ImageView iv_pageInnerLoading;
	/** 页面内容区的内容正在加载的图片的动画 */
	private AnimationDrawable mInnerLoadingAnim;
	/** 页面内容区获取不到数据时的说明文字，分页面内容区获取失败时的说明文字 */
	private TextView tv_noDataOrErr_text;
	/** 标题栏 */
	private RelativeLayout inc_topItem;
	/** 点击次数 */
	private int backCount;
	/** 开始时间 */
	private Date starDate;
	/** 列表底部的加载更多的图片 */
	private ImageView ivMoreLoadingBar;
	/** 列表底部的加载更多的文字说明 */
	private TextView tvMoreLoadingText;
	/** 底部加载中的动画 */
	private AnimationDrawable mMoreLoadingAnim;
	/** 首页请求参数 */
	private String type;
	/**
	 * Picked in onCreate and passed to changeNewsPage on every item tap; it is TELETEXT_SHOW when
	 * no column id was given.
	 */
	private String homepagetype;
	private String title;
	private String StrName;
	private String url;

	/**
	 * Every field starts null, false or zero; views are bound in init, and the footer views only
	 * when initFooterView first runs.
	 */
	public HomePage() {
		super();
		lv_news = null;
		v_more = null;
		isResponse = false;
		isOnResume = 0;
		ll_pageInnerLoading = null;
		iv_pageInnerLoading = null;
		mInnerLoadingAnim = null;
		tv_noDataOrErr_text = null;
		inc_topItem = null;
		backCount = 0;
		starDate = null;
		ivMoreLoadingBar = null;
		tvMoreLoadingText = null;
		mMoreLoadingAnim = null;
		type = null;
		homepagetype = null;
		title = null;
		StrName = null;
		url =  null;
	}

	/**
	 * 生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("== page ==", "HomePage onCreate()");
		setContentView(R.layout.page_home);
		// init looks up views, so it must follow setContentView.
		init();

		// A column id in the extras selects column mode, and its absence selects the default TT
		// list. Both branches leave type non-null, so after onCreate the two-press path in
		// onKeyDown is the one taken.
		type = getIntent().getExtras().getString("columnid");
		if (type != null) {
			inc_topItem.setVisibility(View.GONE);
			((TextView) findViewById(R.id.my_title))
					.setText(R.string.app_name);
			((ImageButton) findViewById(R.id.imagebackButton))
					.setVisibility(View.VISIBLE);
			homepagetype = getIntent().getExtras().getString(
					"homepagetype");
			getHomeContentListAtLogInOrLogOut(type);
		} else {
			title = getIntent().getExtras().getString("title");
			// Default request type when no column id was passed; the request is made with it
			// before homepagetype is set, since the request only takes type.
			type = "TT";
			getHomeContentListAtLogInOrLogOut(type);
			homepagetype = "TELETEXT_SHOW";

			inc_topItem.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.my_title))
					.setText(R.string.str_tv_newslist);
			((ImageButton) findViewById(R.id.imagebackButton))
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		inc_topItem = (RelativeLayout) findViewById(R.id.inc_topItem);
		inc_topItem.setOnClickListener(this);
		lv_news = (HomePageListView) findViewById(R.id.lv_news);
		lv_news.setDividerHeight(0);
		lv_news.setCacheColorHint(0);
		lv_news.setOnScrollListener(new onScoller());
		lv_news.setOnItemClickListener(this);
		// 添加刷新事件
		lv_news.setOnRefreshListener(this);

		// 页面加载中布局添加点击事件
		ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		ll_pageInnerLoading.setOnClickListener(this);
		// 视图转换，得到页面加载中的图片对象
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// 0 means UNSPECIFIED for both dimensions, so the spinner reports its natural height
		// before layout, and the message text then copies that height.
		iv_pageInnerLoading.measure(0, 0);
		int height = iv_pageInnerLoading.getMeasuredHeight();
		
		// 找到页面内容区的内容无数据时的说明或者获取失败的说明文字控件，页面内容区域获取失败(无网络、获取数据失败)等情况下的说明文字
		tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tv_noDataOrErr_text.setHeight(height);
		// 加载动画
		mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading
				.getBackground();
	}

	/**
	 * 初始化列表listview尾部布局
	 * 
	 * @return View 返回列表listview尾部布局
	 */
	private View initFooterView() {
		// 视图转换
		v_more = getLayoutInflater().inflate(R.layout.item_home_list_more,
				null);
		// 给尾部加事件
		v_more.setOnClickListener(this);
		// 找到尾部提示文字的控件
		tvMoreLoadingText = (TextView) v_more
				.findViewById(R.id.tv_home_list_more_text);
		tvMoreLoadingText.setText(getResources().getString(
				R.string.msg_loadWord));
		tvMoreLoadingText.setVisibility(View.VISIBLE);
		// 找到尾部加载图片的控件
		ivMoreLoadingBar = (ImageView) v_more
				.findViewById(R.id.iv_home_list_more_loading);
		ivMoreLoadingBar.setVisibility(View.VISIBLE);
		// 动画
		mMoreLoadingAnim = (AnimationDrawable) ivMoreLoadingBar
				.getBackground();
		return v_more;
	}

	/**
	 * 添加at_home列表的尾部布局
	 */
	private void addListFootView() {
		// Adds the footer only when none exists, so repeated calls never stack footers; each add
		// inflates a new footer and rebinds the footer fields.
		if (lv_news.getFooterViewsCount() == 0) {
			lv_news.addFooterView(initFooterView());
		}
	}

	/**
	 * 重写（方法） 非首次激活且尚未得到响应时，重新获取屏幕属性
	 */
	@Override
	protected void onResume() {
		Log.e("== page ==", "HomePage onResume()");
		// Counts resumes so that the first one, which follows onCreate, is skipped by the check
		// below.
		isOnResume++;
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		// On a later resume with no list response yet, the display size is read again if either
		// dimension is still 0.
		if (!isResponse && isOnResume > 1) {
			if ((ComData.getInstance().getDisplayWidth() == 0 || ComData
					.getInstance().displayHeight == 0)) {
				// 获得触摸屏一些属性
				getDisplayMetrics();
			}
		}
		lv_news.invalidate();
		lv_news.requestLayout();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onRestart() {
		Log.e("== page ==", "HomePage onRestart()");
		super.onRestart();
		stopDialog();
	}

	@Override
	protected void onStop() {
		Log.e("== page ==", "HomePage onStop()");
		super.onStop();
	}

	/**
	 * 事件监听 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		boolean isBack = false;
		// With type set, back works as a two-press exit. The first press records the time and
		// returns false. The second press kills the process if isKillProcess accepts the recorded
		// time; otherwise it resets the count so the next press starts over. super.onKeyDown runs
		// first, and its result is not used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (type != null) {
				if (backCount == 0) {
					backCount = 1;
					starDate = new Date();
				} else if (backCount == 1) {
					if (isKillProcess(starDate)) {
						killProcess();
						isBack = true;
					} else {
						backCount = 0;
						starDate = null;
					}
				} else {
					isBack = true;
				}
			} else {
				isBack = true;
			}
		}
		return isBack;
	}

	/**
	 * 展示数据列表的ListView列表项的点击 回调函数
	 * 
	 * @param AdapterView<?>
	 *            parent 消息来源
	 * @param View
	 *            view 当前点击的消息组件
	 * @param int position 当前点击消息组件的在消息列表中的索引顺序
	 * @param long id 当前组件ID
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Footer taps are excluded here; the position is shifted down by one before use, so
		// position 1 becomes index 0.
		if (!view.equals(v_more)) {
			// 跳转到资讯页面
			changeNewsPage(position - 1, 2, homepagetype);
		}
	}

	/**
	 * 监听事件 页面布局内任意可点击控件的消息来源
	 * 
	 * @param View
	 *            v 消息来源
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_page_inner_loading) {
			if (!iv_pageInnerLoading.isShown()) {
				// A retry happens only after an error has hidden the spinner. It uses the same
				// type as the first request.
				againGetHomeContentList(type);
			}
		} else if (v.getId() == R.id.btn_commmon_top_bar_login) {
			// The type extra tells the login screen which page opened it.
			Intent intent = new Intent(this, N_MHLoginAty.class);
			intent.putExtra("type", "HomePage");
			startActivity(intent);
		}
		/**
		 * 尾部布局的点击事件
		 */
		else if (v.getId() == R.id.rl_home_list_more) {
			// A footer tap resets the footer to its loading state before asking for more, so a
			// footer that shows the error text works as a retry button.
			tvMoreLoadingText.setText(getResources().getString(
					R.string.msg_loadWord));
			ivMoreLoadingBar.setVisibility(View.VISIBLE);
			mMoreLoadingAnim.start();
			againtGetMoreNewsList();
		}
	}

	/**
	 * 监听事件 触摸消息来源
	 * 
	 * @param View
	 *            v 消息来源
	 * @param MotionEvent
	 *            event 触摸事件参数
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * 获取更多更改底部状态 回调函数
	 * 
	 * @param boolean isError 是否错误
	 */
	@Override
	public void changeFoot_callback(boolean isError) {
		changeFooterView(isError);
	}

	/**
	 * 改变底部状态
	 * 
	 * @param boolean isError 是否错误
	 */
	private View changeFooterView(boolean isError) {
		// The error branch builds the footer if it was never inflated; the loading branch assumes
		// initFooterView has already run.
		if (isError) {
			/**
			 * 假如尾部布局为null，创建尾部布局view
			 */
			if (null == tvMoreLoadingText) {
				initFooterView();
			}
			tvMoreLoadingText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
			ivMoreLoadingBar.setVisibility(View.INVISIBLE);
			mMoreLoadingAnim.stop();
		} else {
			tvMoreLoadingText.setText(getResources().getString(
					R.string.msg_loadWord));
			ivMoreLoadingBar.setVisibility(View.VISIBLE);
			mMoreLoadingAnim.start();
		}
		return v_more;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 获得资讯列表 回调函数
	 * 
	 * @param ListAdapter
	 *            adapter 数据集对象
	 * @param boolean isRemoveFoot 是否移除列表底部的序列项
	 */
	@Override
	public void indexNewsList_callback(ListAdapter adapter,
			boolean isRemoveFoot) throws Exception {
		if (lv_news != null) {
			// The adapter is set only on the first response; later calls leave that first adapter
			// in place even if a different one is passed.
			if (lv_news.getAdapter() == null) {
				lv_news.setAdapter(adapter);
			}
			// 假如需要移除列表底部的序列项
			if (isRemoveFoot && v_more != null
					&& lv_news.getFooterViewsCount() > 0) {
				// Removal needs both a created footer and at least one footer already on the list.
				lv_news.removeFooterView(v_more);
			}
			// 当前页面内容区的内容获取成功，取消页面内容区的内容的加载中的布局
			List();
			// Puts the footer back into its loading state, which requires the footer to exist; the
			// isResponse flag set below stops onResume from re-reading the display size.
			changeFooterView(false);
			// 刷新成功
			lv_news.onRefreshComplete();
			// 已经得到了响应
			isResponse = true;
		}
	}

	/**
	 * 获得资讯数据列表 回调函数 失败
	 */
	@Override
	public void getNewsListErr_CallBack() {
		/** 刷新出错 */
		lv_news.onRefreshComplete();
		// 设置获取数据错误有关控件信息
		setListDataLoadErrorViewContent();
	}

	/**
	 * 设置'获取数据错误'有关控件信息
	 */
	private void setListDataLoadErrorViewContent() {
		// Acts only while the loading layout is showing; hiding the spinner turns the layout into
		// a retry button through onClick.
		if (ll_pageInnerLoading.isShown()) {
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}

	/**
	 * 获得资讯数据列表 回调函数,无数据
	 */
	@Override
	public void noNewsListData_callback() {
		/** 刷新完成 */
		lv_news.onRefreshComplete();
		// 设置'无数据'有关控件信息
		setNoListDataLoadingViewContent(R.string.str_tv_no_news_data_text);
	}

	/**
	 * 设置'无数据'有关控件信息
	 * 
	 * @param msgResId
	 *            int 信息内容
	 */
	private void setNoListDataLoadingViewContent(int msgResId) {
		// The list is hidden and the spinner removed, so the message stands alone while the
		// loading layout keeps its visibility, and a tap on the layout retries.
		lv_news.setVisibility(View.GONE);
		iv_pageInnerLoading.setVisibility(View.GONE);
		tv_noDataOrErr_text.setText(getString(msgResId));
	}

	/**
	 * 添加列表listview底部添加尾部布局 回调函数
	 */
	@Override
	public void againAddListFootViewCallBack() {
		// Re-adds the footer only when the list has none, and attaches a fresh scroll listener in
		// place of the previous one.
		addListFootView();
		lv_news.setOnScrollListener(new onScoller());
	}

	/**
	 * 移除首页底部视图 回调函数
	 */
	@Override
	public void removeHomeListFootView() {
		// Removal is skipped while the list has no child views.
		if (lv_news.getChildCount() > 0) {
			lv_news.removeFooterView(v_more);
		}
	}

	/**
	 * 显示页面中正在加载中的布局 回调函数
	 */
	@Override
	public void showPageInnerLoading_callback() {
		// Unlike dismissal, this neither hides the list nor makes the loading layout visible; it
		// only resets the spinner and text and starts the animation.
		if (null != ll_pageInnerLoading) {
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(
					R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
	}

	/**
	 * 消除页面中正在加载中的布局 回调函数
	 */
	@Override
	public void dismissPageInnerLoading_callback() {
		if (lv_news != null && ll_pageInnerLoading != null) {
			lv_news.setVisibility(View.VISIBLE);
			ll_pageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}

	/**
	 * 页面获得焦点，触发监听
	 * 
	 * @param boolean hasFocus 是否获得焦点
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Restarts the spinner animation from its first frame on focus gain while the loading
		// layout is shown; an AnimationDrawable started before the window has focus may not play.
		if (hasFocus && ll_pageInnerLoading.isShown()) {
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else {
				mInnerLoadingAnim.start();
			}
		}
	}

	// 列表的滚动事件
	class onScoller implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		// 滚动状态监听
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The next page is fetched only when scrolling has stopped, the last visible position
			// is the last one, the footer shows no error, and the data is not on its last page.
			// For example, a count of 21 with last visible 20 triggers a load, while last visible
			// 19 does not.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// 滚动到最后一条消息
				int lastpos = view.getLastVisiblePosition();
				UserInfoData.getInstance(HomePage.this).getLogin();
				if (lastpos == (view.getCount() - 1)) {
					// 假如列表底部出现网络错误
					if (!isLoadingError()) {
						// 假如已经获得资讯列表，并且列表不是最后一页，则继续获取更多(列表已经处于不在刷新的状态)
						if (newsListData != null
								&& !newsListData.isLastPage()) {
							// 显示正在加载中状态
							changeFooterView(false);
							// 继续获取资讯列表的下个页面
							getNext();
						}
					}
				}

			}

		}

	}

	/**
	 * 得到首页类型列表(GET)回调函数
	 */
	@Override
	public void getHomePageTypeCallback() throws Exception {
		// Only logs each type's title and value; nothing is shown on screen.
		for (int i = 0; i < getHomePageTypeCount(); i++) {
			Logger.print("", "getHomePageTypeTitle" + getHomePageTypeTitle(i));
			// 首页类型
			Logger.print("", "getHomePageTypeType" + getHomePageType(i));
		}
	}

	/**
	 * 得到首页类型列表(GET)错误回调函数
	 */
	@Override
	public void getHomePageTypeErrCallback() {

	}

	/** 当组件被销毁时 */
	@Override
	protected void onDestroy() {
		// Nulls the list and loading-layout fields; the footer text, bar and animation fields are
		// not cleared.
		super.onDestroy();
		// 界面元素
		lv_news = null;
		v_more = null;
		ll_pageInnerLoading = null;
		iv_pageInnerLoading = null;
		mInnerLoadingAnim = null;
		tv_noDataOrErr_text = null;
	}

	/**
	 * 资讯列表下拉刷新 回调函数
	 */
	@Override
	public void onRefresh() {
		// The top-refresh flag drops a second pull while one is running. The footer fields must
		// already exist, because they are set before the list for type is requested again.
		if (!isTopRefresh()) {
			ivMoreLoadingBar.setVisibility(View.VISIBLE);
			tvMoreLoadingText.setText(getString(R.string.msg_loadWord));
			setIsTopRefresh(true);
			getIndexNewsList(type);
			Logger.print("list", "onRefresh()~~~~~~~~~");
		}
	}

	/**
	 * 返回 事件监听
	 * 
	 * @param View
	 *            view 消息来源
	 */
	public void backView(View view) {
		// Has the public (View) signature that an android:onClick attribute in a layout needs, and
		// simply calls the no-argument backView.
		backView();
	}

	@Override
	public void HomPageTypeListResponse(List<HomePageType> list) throws Exception {
		// Adds nothing to the superclass handling.
		super.HomPageTypeListResponse(list);
	}

}
