/*
 * Shows one recommended news item: a fixed header with title, source and time, and the HTML body
 * rendered in a WebView. Fetching lives in the inherited RecommendDetailFun, and the overridden
 * callbacks display what it loads. init binds the views and then calls initRecommendInfo. A shared
 * loader container swaps places with the WebView: it shows while loading, is hidden on success,
 * and on error stays up with its spinner image hidden, which arms the tap-to-retry path in
 * onClick. onDestroy clears the view references after the superclass has torn down.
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
import com.belsario.business.mh.homepage.controller.RecommendDetailFun;
import com.belsario.core.view.CommonTopBackBar;

import java.util.ArrayList;

@Deprecated
public class RecommendDetailPage extends RecommendDetailFun implements
		View.OnClickListener {

	// 页面唯一标识
	private final String mPageName = "RecommendDetailPage";

	// 固定数据展示区相关布局控件
	private ImageView ivRecommendline = null;
	private ImageView ivRecommendPic = null;
	private TextView tvRecommendTitle = null;
	private TextView tvRecommendSource = null;
	private TextView tvRecommendTime = null;

	/**
	 * Built with this activity as its OnGestureListener, so the class hierarchy implements that
	 * interface.
	 */
	private GestureDetector gestureDetector = null;

	// 动态数据展示区相关布局控件，通过webView控件展示
	private WebView wvRecommendDetail = null;

	// 页面加载控制器
	private LinearLayout llPageInnerLoading = null;
	private ImageView ivPageInnerLoading = null;
	private AnimationDrawable mInnerLoadingAnim = null;
	private TextView tvNoDataOrErrText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_home_news);

		init();
	}

	/**
	 * 友盟
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);

		MobclickAgent.onResume(RecommendDetailPage.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(RecommendDetailPage.this);
	}

	/**
	 * 初始化控件
	 * 
	 */
	protected void init() {
		// 获取手势
		gestureDetector = new GestureDetector(this, this);

		// 获取显示详情的webview
		wvRecommendDetail = (WebView) findViewById(R.id.wv_home_news_content);
		// 获取内容相关控件
		ivRecommendline = (ImageView) findViewById(R.id.iv_home_news_line);
		tvRecommendTitle = (TextView) findViewById(R.id.tv_home_news_newsTitle);
		tvRecommendSource = (TextView) findViewById(R.id.tv_home_news_newsFrom);
		tvRecommendTime = (TextView) findViewById(R.id.tv_home_news_newsTime);

		// 初始化页面加载器
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_home_news_page_inner_loading);
		llPageInnerLoading.setOnClickListener(this);
		ivPageInnerLoading = (ImageView) llPageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// An unspecified measure gives the spinner image its natural height, and the text line is
		// given the same height.
		ivPageInnerLoading.measure(0, 0);
		int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading
				.getBackground();
		((CommonTopBackBar) findViewById(R.id.ctb_home_news_list_top_bar))
				.setBackClickListener(this);
		// Called last so that every view the callbacks touch is already bound.
		initRecommendInfo();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void updateRecommendHeadInfoCallBack(String title, String from,
			String time) {
		// Source and time are shown after their localized label prefixes.
		tvRecommendTitle.setText(title);
		tvRecommendSource.setText(getResources().getString(
				R.string.str_news_datasource)
				+ from);
		tvRecommendTime.setText((getResources()
				.getString(R.string.str_news_time) + time));
	}

	/**
	 * 获取推荐详情内容回调
	 */
	@Override
	public void getRecommendInfoCallback() throws Exception {
		// Only the divider is null-checked; the title, source, time and WebView fields are used
		// directly.
		if (ivRecommendline != null) {
			ivRecommendline.setVisibility(View.VISIBLE);
		}
		tvRecommendTitle.setText(getRecommendInfoTitle());
		if (!"".equals(getRecommendLogoPath())) {
			ArrayList<ImageView> ivs = new ArrayList<ImageView>();
			ivs.add(ivRecommendPic);
			ArrayList<String> strs = new ArrayList<String>();
			strs.add(getRecommendLogoPath());
		}
		tvRecommendSource.setText(getResources().getString(
				R.string.str_news_datasource)
				+ getRecommendSource());
		tvRecommendTime.setText((getResources()
				.getString(R.string.str_news_time) + getRecommendInfoTime()));

		tvRecommendSource.setText(getResources().getString(
				R.string.str_news_datasource)
				+ getRecommendSource());
		tvRecommendTime.setText((getResources()
				.getString(R.string.str_news_time) + getRecommendInfoTime()));
		// A single-column layout fits the text to the screen width, and LOAD_CACHE_ELSE_NETWORK
		// uses cached resources, even expired ones, before going to the network.
		wvRecommendDetail.getSettings().setDefaultTextEncodingName("utf-8");
		WebSettings webSettings = wvRecommendDetail.getSettings();
		// 排版适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 提高渲染的优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// webView缓存
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// The body is loaded as an HTML string in UTF-8 rather than fetched from a URL.
		wvRecommendDetail.loadDataWithBaseURL("", getRecommendInfoContent(),
				"text/html", "UTF-8", "");

	}

	@Override
	public void showPageInnerLoading_callback() {
		if (llPageInnerLoading != null) {
			// INVISIBLE keeps the WebView's layout space while the loader covers it. The animation
			// is not started here; onWindowFocusChanged starts it.
			wvRecommendDetail.setVisibility(View.INVISIBLE);
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_loading_text));
		}
	}

	@Override
	public void dismissPageInnerLoading_callback() {
		if (wvRecommendDetail != null && llPageInnerLoading != null) {
			wvRecommendDetail.setVisibility(View.VISIBLE);
			llPageInnerLoading.setVisibility(View.GONE);
			mInnerLoadingAnim.stop();
		}
	}

	@Override
	public void getRecommendInfoErrorCallback() {
		// Hiding the spinner image lets onClick treat the next tap on the container as a retry.
		if (llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog is stopped and back navigation runs, then the key still goes to super.
			stopDialog();
			backView();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (R.id.ll_home_news_page_inner_loading == v.getId()
				&& !ivPageInnerLoading.isShown()) {
			againGetRecommendDetail();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs when the window gains focus while the loader is showing. A running animation
		// is stopped and started again, so it restarts from its first frame.
		if (hasFocus && llPageInnerLoading.isShown()) {
			if (mInnerLoadingAnim.isRunning()) {
				mInnerLoadingAnim.stop();
				mInnerLoadingAnim.start();
			} else {
				mInnerLoadingAnim.start();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Once these references are cleared, the null guards in the show and dismiss loader
		// callbacks make those callbacks do nothing.
		gestureDetector = null;
		ivRecommendline = null;
		ivRecommendPic = null;
		tvRecommendTitle = null;
		tvRecommendSource = null;
		tvRecommendTime = null;
		wvRecommendDetail = null;
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		mInnerLoadingAnim = null;
		tvNoDataOrErrText = null;
	}

}
