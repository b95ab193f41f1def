/*
 * Shows one news article. init inflates the layout and binds the header, WebView and loading
 * views. It hooks the back bar and the loading layout to onClick, then calls initNewsInfo. The
 * superclass reports back through the overridden callbacks: header text, article HTML for the
 * WebView, and the loading, dismissed and error states of the loading layout. Once an error has
 * hidden the spinner, the loading layout also acts as a retry button. Analytics page tracking is
 * paired across onResume and onPause, and onDestroy nulls every view field, which the null checks
 * in the callbacks guard against.
 */
package com.belsario.business.mh.homepage.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belsario.R;
import com.belsario.business.mh.homepage.controller.HomeNewsFun;
import com.belsario.core.view.CommonTopBackBar;

import java.util.ArrayList;

/**
 * 资讯详情页面
 */
@Deprecated
public class HomeNewsPage extends HomeNewsFun implements View.OnClickListener {
	/**
	 * Name reported to the analytics agent; the same value must reach onPageStart and onPageEnd so
	 * the two calls pair up.
	 */
	private final String mPageName = "HomeNewsPage";
	/** 底部线 */
	private ImageView iv_line;
	/** 资讯图片 */
	private ImageView iv_newsPic;
	/** 标题 */
	private TextView tv_newsTitle;
	/** 信息来源textview */
	private TextView tv_newsFrom;
	/** 时间 */
	private TextView tv_newsTime;
	/** 手势检测获取器 */
	private GestureDetector gestureDetector;
	/** 资讯内容显示的容器 */
	private WebView detailView;
	/** 页面内容区的内容正在加载中的布局 */
	private LinearLayout ll_pageInnerLoading;
	/** 页面内容区的内容正在加载的图片 */
	private ImageView iv_pageInnerLoading;
	/** 页面内容区的内容正在加载的图片的动画 */
	private AnimationDrawable mInnerLoadingAnim;
	/** 页面内容区获取不到数据时的说明文字，分页面内容区获取失败时的说明文字 */
	private TextView tv_noDataOrErr_text;

	/**
	 * All views start null and are bound only in init, after setContentView, so they are usable
	 * only once onCreate has run.
	 */
	public HomeNewsPage() {
		super();
		iv_line = null;
		iv_newsPic = null;
		tv_newsTitle = null;
		tv_newsFrom = null;
		tv_newsTime = null;
		gestureDetector = null;
		detailView = null;
		ll_pageInnerLoading = null;
		iv_pageInnerLoading = null;
		mInnerLoadingAnim = null;
		tv_noDataOrErr_text = null;
	}

	/**
	 * 生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts page timing; onPause ends it under the same name.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 初始化，布局，数据等等
	 * 
	 */
	protected void init() {
		setContentView(R.layout.page_home_news);

		// Passing this as the listener relies on the superclass implementing
		// GestureDetector.OnGestureListener, since this constructor requires that type.
		gestureDetector = new GestureDetector(this, this);
		// 找到WebView的控件
		detailView = (WebView) findViewById(R.id.wv_home_news_content);
		iv_line = (ImageView) findViewById(R.id.iv_home_news_line);
		tv_newsTitle = (TextView) findViewById(R.id.tv_home_news_newsTitle);
		tv_newsFrom = (TextView) findViewById(R.id.tv_home_news_newsFrom);
		tv_newsTime = (TextView) findViewById(R.id.tv_home_news_newsTime);

		// 页面加载中布局添加点击事件
		ll_pageInnerLoading = (LinearLayout) findViewById(R.id.ll_home_news_page_inner_loading);
		ll_pageInnerLoading.setOnClickListener(this);

		// 视图转换，得到页面加载中的图片对象
		iv_pageInnerLoading = (ImageView) ll_pageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// Measuring with 0, which means UNSPECIFIED for both dimensions, gives the spinner its
		// natural height before any layout pass; the message text is then given that same height
		// so both take the same vertical space.
		iv_pageInnerLoading.measure(0, 0);
		int height = iv_pageInnerLoading.getMeasuredHeight();

		// 找到页面内容区的内容无数据时的说明或者获取失败的说明文字控件，页面内容区域获取失败(无网络、获取数据失败)等情况下的说明文字
		tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tv_noDataOrErr_text.setHeight(height);
		// 加载动画
		mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading
				.getBackground();

		// 添加标题栏返回按钮点击事件
		CommonTopBackBar ctb_homeNewsDetail_topBar = (CommonTopBackBar) findViewById(R.id.ctb_home_news_list_top_bar);
		ctb_homeNewsDetail_topBar.setBackClickListener(this);

		// 得到资讯文章的一些基本信息
		initNewsInfo();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 回调函数 更新资讯头部分消息
	 * 
	 */
	@Override
	public void updateNewsHeadInfoCallBack(String title, String from, String time) {
		tv_newsTitle.setText(title);
		// One variable serves both fields, and a null or empty value is replaced by the unknown
		// text. For example, from=null shows the source label followed by that text, while
		// time="09:30" shows the time label followed by 09:30.
		String defaultStr;
		if (from == null || "".equals(from)) {
			defaultStr = getString(R.string.str_tv_notice_unknown);
		} else {
			defaultStr = from;
		}
		tv_newsFrom.setText(getString(R.string.str_news_datasource)
				+ defaultStr);
		if (time == null || "".equals(time)) {
			defaultStr = getString(R.string.str_tv_notice_unknown);
		} else {
			defaultStr = time;
		}
		tv_newsTime.setText(getString(R.string.str_news_time) + defaultStr);
	}

	/**
	 * 回调函数 显示资讯文章内容
	 * 
	 */
	@Override
	public void newsinfo_callback() throws Exception {
		// Returns quietly when onDestroy has already nulled the views, so a late callback does not
		// touch a released page.
		if (tv_newsTitle == null) return;
		// 显示底部线
		if (iv_line != null) {
			iv_line.setVisibility(View.VISIBLE);
		}
		// 设置资讯标题
		tv_newsTitle.setText(getNewsInfoTitle());
		// 设置资讯图片
		if (!"".equals(getNewsImageUrl())) {
			ArrayList<ImageView> ivs = new ArrayList<ImageView>();
			ivs.add(iv_newsPic);
			ArrayList<String> strs = new ArrayList<String>();
			strs.add(getNewsImageUrl());
		}
		// 设置信息来源
		tv_newsFrom.setText(getResources().getString(
				R.string.str_news_datasource)
				+ getNewsDataSource());
		tv_newsTime.setText(getResources().getString(R.string.str_news_time)
				+ getNewsInfoTime());

		tv_newsFrom.setText(getResources().getString(
				R.string.str_news_datasource)
				+ getNewsDataSource());
		tv_newsTime.setText(getResources()
				.getString(R.string.str_news_time) + getNewsInfoTime());

		// 设置编码格式
		detailView.getSettings().setDefaultTextEncodingName("utf-8");
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy of a resource, even an expired one, before
		// going to the network.
		WebSettings webSettings = detailView.getSettings();
		// 支持屏幕自适应网页
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// The article arrives as an HTML string rather than a URL, so it is loaded with an empty
		// base URL and an explicit UTF-8 encoding.
		detailView.loadDataWithBaseURL("", getNewsInfoContent(), "text/html",
				"UTF-8", "");
	}

	/**
	 * 显示页面中正在加载中的布局
	 */
	@Override
	public void showPageInnerLoading_callback() {
		if (null != ll_pageInnerLoading) {
			// INVISIBLE keeps the WebView's space while the loading layout shows; the spinner
			// animation is not started here but from onWindowFocusChanged.
			detailView.setVisibility(View.INVISIBLE);
			ll_pageInnerLoading.setVisibility(View.VISIBLE);
			iv_pageInnerLoading.setVisibility(View.VISIBLE);
			tv_noDataOrErr_text.setText(getResources().getString(
					R.string.str_tv_loading_text));
		}
	}

	/**
	 * 消除页面中正在加载中的布局
	 * 
	 */
	@Override
	public void dismissPageInnerLoading_callback() {
		if (detailView != null && ll_pageInnerLoading != null) {
			detailView.setVisibility(View.VISIBLE);
			ll_pageInnerLoading.setVisibility(View.GONE);
			// GONE removes the loading layout from the layout entirely, and its animation is
			// stopped along with it.
			mInnerLoadingAnim.stop();
		}
	}

	/**
	 * 堆栈页面获取展示数据异常回调函数 回调函数,消除页面中正在加载中的布局，显示页面加载错误说明的文字信息
	 */
	@Override
	public void getNewsDetailErr_callback() {
		// Acts only while the loading layout is on screen; hiding the spinner is what lets onClick
		// treat the next tap as a retry.
		if (ll_pageInnerLoading != null && ll_pageInnerLoading.isShown()) {
			iv_pageInnerLoading.setVisibility(View.GONE);
			tv_noDataOrErr_text.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}

	/**
	 * 事件监听 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes any dialog and calls backView, and the key then still goes on to the
			// default handling.
			stopDialog();
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 页面中控件的点击事件
	 * 
	 * @param v
	 *            View
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_home_news_page_inner_loading) {
			// A visible spinner means a load is in progress, so taps are ignored; once the error
			// callback hides it, a tap requests the article again.
			if (!iv_pageInnerLoading.isShown()) {
				againGetNewsDetail();
			}
		}
	}

	/**
	 * 页面获得焦点，触发监听
	 * 
	 * @param hasFocus
	 *            boolean 是否获得焦点
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && ll_pageInnerLoading.isShown()) {
			// Focus gain restarts the frame animation from its first frame; an AnimationDrawable
			// started before the window is attached may not play.
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else {
				mInnerLoadingAnim.start();
			}
		}
	}

	/** 销毁组件对象 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the views makes the null checks in the callbacks skip any update that arrives
		// after destruction.
		gestureDetector = null;
		// 底部线
		iv_line = null;
		// 资讯图片
		iv_newsPic = null;
		// 标题
		tv_newsTitle = null;
		// 信息来源textview
		tv_newsFrom = null;
		// 时间
		tv_newsTime = null;
		// 资讯内容显示的容器
		detailView = null;
		// 页面内容区的内容正在加载中的布局
		ll_pageInnerLoading = null;
		// 页面内容区的内容正在加载的图片
		iv_pageInnerLoading = null;
		// 页面内容区的内容正在加载的图片的动画
		mInnerLoadingAnim = null;
		// 页面内容区获取不到数据时的说明文字，分页面内容区获取失败时的说明文字
		tv_noDataOrErr_text = null;
	}

}
