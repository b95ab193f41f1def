/*
 * Runs a home screen made of an advert banner, a horizontal strip of news titles tied to a pager
 * of news fragments, and a services fragment. A presenter attached in onCreate sends results back
 * through onGetAdInfoSucess, onGetAdInfoErr and onGetNewsType, which build the banner and then the
 * title strip and pager. The index view drives a two-state mode through the shared handler.
 * Message 2 stops the banner, disables the header and pager, and highlights the first title.
 * Message 1 restores them and reloads every news page if message 2 came first. The back key and
 * the back broadcast both end in handleBack, which isFinish routes either to the presenter or to
 * the index view.
 */
package com.belsario.business.mh.homepage_m.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.loading.utils.FloatPermissionManager;
import com.belsario.business.mh.homepage.data.HomePageType;
import com.belsario.business.mh.homepage_m.fragment.NewsListFragment;
import com.belsario.business.mh.homepage_m.view.custom.M_ViewPager;
import com.belsario.business.mh.homepage_m.view.custom.UCIndexView;
import com.belsario.business.mh.homepage_m.view.custom.refresh.FishJumpView;
import com.belsario.business.mh.homepage_m.view.custom.refresh.RefreshableHelper;
import com.belsario.business.mh.homepage_m.view.custom.refresh.RefreshableView;
import com.belsario.business.mh.login.view.N_MHLoginAty;
import com.belsario.business.mh.newhomepage.data.ADinfo;
import com.belsario.business.mh.newhomepage.view.ChangeView;
import com.belsario.business.mh.newhomepage.view.custom.CustomImageView;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.view.banner.Banner;
import com.belsario.core.view.banner.GlideImageLoader;
import com.belsario.core.view.banner.listener.OnBannerClickListener;
import com.belsario.webmodule.view.WebModuleOaActivity;

import java.util.ArrayList;
import java.util.List;

public class M_HomePageAty extends FragmentActivity implements I_HomePageView, ChangeView, View.OnClickListener, M_CommonServiceFmg.ResetSizeListener {

	private M_ViewPager m_viewPager;
	private LayoutInflater inflater;
	private UCIndexView indexView;
	/**
	 * The title TextView that is currently highlighted; it is reset to gray at size 12 when
	 * another title takes the highlight.
	 */
	private TextView preView = null;
	private int totalWidth; // HorizontalScrollView中子控件的总长度
	private int scWidth; // 屏幕宽度
	private M_CommonServiceFmg commonServiceFmg;
	private M_PagerAdapter m_PagerAdapter;
	private Banner imageCycleView;// 广告控件View
	private HorizontalScrollView hsv;
	private TextView hp_title;
	private int color_light, color_gray;
	private HomePagePresenter presenter;
	/**
	 * Starts false, so until message 1 arrives, back presses go to indexView.onBackRestore and not
	 * to the presenter.
	 */
	private boolean isFinish;
	private LinearLayout titleContainer;
	private BroadcastReceiver br_back;
	private BroadcastReceiver br_unreadCount;
	/**
	 * Set by message 2 and cleared by message 1, so news pages reload only on a message 1 that
	 * follows a message 2.
	 */
	private boolean newsReload;
	private CustomImageView iv_cal;
	private RefreshableView refresview;// 下拉刷新控件
	private FishJumpView fishJumpView;
	/**
	 * Last column count passed to onSizeReset; starting at 2 means a first call with 2 does not
	 * resize the index view.
	 */
	private int lastClume = 2;
	/**
	 * Target urls in the same index order as the banner images, read by the banner click listener.
	 */
	private ArrayList<String> tempUrl;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (preView != null) {
					preView.setTextColor(color_gray);
					preView.setTextSize(12);
					preView = null;
				}
				// The highlight set by message 2 is cleared before this, so no title stays orange
				// after the restore.
				isFinish = true;
				// 恢复自动播放控制
				imageCycleView.startAutoPlay();
				findViewById(R.id.m_header).setEnabled(true);
				m_viewPager.setIs(true);
				// 更新数据
				if (newsReload && m_PagerAdapter != null) {
					// Jumps to the first page without animation, then asks every fragment to
					// reload its data.
					m_viewPager.setCurrentItem(0, false);
					if (m_PagerAdapter != null) {
						m_PagerAdapter.dataReSet();
					}
				}
				newsReload = false;
				break;
			case 2:
				newsReload = true;
				hsv.scrollTo(0, 0);
				// Message 2 always highlights the first title and scrolls the strip back to the
				// left, to match the jump to page 0 that follows in message 1.
				TextView textView = (TextView) titleContainer.getChildAt(0);
				if (textView != null) {
					textView.setTextColor(color_light);
					textView.setTextSize(14);
					preView = textView;
				}
				isFinish = false;
				// 停止自动播放;
				imageCycleView.stopAutoPlay();
				findViewById(R.id.m_header).setEnabled(false);
				m_viewPager.setIs(false);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A visitor-mode user skips the login check. Otherwise a logged-out user gets the login
		// screen with request code 1, and onActivityResult finishes this screen if it returns
		// result 1. The rest of onCreate still runs either way.
		if(!FileManager.getVisitMode(M_HomePageAty.this)){
			if (!UserInfoData.getInstance(M_HomePageAty.this).getLogin()) {
				Intent intent = new Intent(M_HomePageAty.this, N_MHLoginAty.class);
				intent.putExtra("type", "TAG_HOMEPAGE");
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
		// The theme is set before setContentView and super.onCreate so the layout inflates with
		// it.
		setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
		setContentView(R.layout.atym_homepage);
		super.onCreate(savedInstanceState);
		// 初始化控件
		initWidget();
		// 启动悬浮框服务
		String userName = UserInfoData.getInstance(M_HomePageAty.this).getAccount();
		String passWord = UserInfoData.getInstance(M_HomePageAty.this).getPassword();
		// The floating window is offered only when both the stored account and the stored password
		// are non-empty.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)) {
			FloatPermissionManager.applyOrShowFloatWindow(this);
		}
		
		presenter = new HomePagePresenter(this);
		presenter.attach(this);
		// getDatas is called after attach; its results come back through the I_HomePageView
		// callbacks below.
		presenter.getDatas();
		// 注册广播接收者,用于接收返回键,当导航显示时，按返回键时隐藏导航
		br_back = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A true extra is treated like the back key. Otherwise the index view is restored
				// only while the mode from message 2 is active.
				if (intent.getBooleanExtra("M_HomePageAty", false)) {
					handleBack();
				} else {
					if (!isFinish) {
						indexView.onBackRestore();
					}
				}
			}
		};
		IntentFilter mif = new IntentFilter("com.belsario.business.mh.homepage_m.view.M_HomePageAty");
		registerReceiver(br_back, mif);

		// 未读消息
		br_unreadCount = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("homepage notify unreadcount");
				// commonServiceFmg was created in initWidget earlier in onCreate, so it is set
				// before this receiver is registered.
				commonServiceFmg.notifyData();
			}
		};
		IntentFilter mifUnread = new IntentFilter("com.belsario.business.mh.homepage_m.view.M_CommonServiceFmg");
		registerReceiver(br_unreadCount, mifUnread);
	}

	// 初始化控件
	private void initWidget() {
		refresview = (RefreshableView) findViewById(R.id.refresh_view);
		refresview.setRefreshableHelper(new RefreshableHelper() {

			@Override
			public void onRefreshStateChanged(View refreshView, int refreshState) {
				// The header's fish view is fetched on every state change; completeRefreshRunnable
				// uses this field, so it relies on at least one state change having happened.
				fishJumpView = (FishJumpView) refreshView.findViewById(R.id.fishjump);

				switch (refreshState) {
				// Refresh state 36 fetches the adverts again with argument 5; the advert callbacks
				// then schedule the end of the refresh.
				case 36:// 重新获取广告数据
					presenter.getAdInfo(5);
					break;

				default:

					break;
				}
			}

			@Override
			public boolean onInitRefreshHeight(int originRefreshHeight) {
				// The resting height is 4 while the refreshing and arrived heights both equal the
				// original header height.
				refresview.setRefreshNormalHeight(4);
				refresview.setRefreshingHeight(refresview.getOriginRefreshHeight());
				refresview.setRefreshArrivedStateHeight(refresview.getOriginRefreshHeight());
				return false;
			}

			@Override
			public View onInitRefreshHeaderView() {
				return LayoutInflater.from(M_HomePageAty.this).inflate(R.layout.refresh_head, null);
			}

		});
		// 屏幕宽度
		this.scWidth = getResources().getDisplayMetrics().widthPixels;

		// 选中颜色
		this.color_light = Color.parseColor("#FF6347");
		this.color_gray = Color.parseColor("#666667");

		this.inflater = LayoutInflater.from(this);
		// 新闻标题布局
		int sHeight = getResources().getDisplayMetrics().heightPixels;
		this.titleContainer = (LinearLayout) findViewById(R.id.news_title_contain);

		// The cast assumes the title container's direct parent is a HorizontalScrollView.
		this.hsv = (HorizontalScrollView) titleContainer.getParent();

		// viewPager
		this.m_viewPager = (M_ViewPager) findViewById(R.id.mhp_viewpager);

		// UC 底部
		this.indexView = (UCIndexView) findViewById(R.id.ucindexview);

		indexView.setPullRestoreEnable(true);

		indexView.setHandler(handler);

		this.imageCycleView = (Banner) findViewById(R.id.mhp_cycleviewpage);
		ViewGroup.LayoutParams icParams = imageCycleView.getLayoutParams();
		// The banner takes a quarter of the screen height plus 50 px; for example, a 1920 px
		// screen gives 530.
		icParams.height = sHeight / 4 + 50;
		imageCycleView.setLayoutParams(icParams);

		// 校名
		this.hp_title = (TextView) findViewById(R.id.mhp_title);
		String schoolName = FileManager.getSchoolName(this);
		hp_title.setText(TextUtils.isEmpty(schoolName) ? "移动校园" : schoolName);
		// Setting a listener, even null, marks the top bar clickable, so it takes taps that would
		// otherwise reach views beneath it.
		findViewById(R.id.mhp_topbar).setOnClickListener(null);

		this.commonServiceFmg = new M_CommonServiceFmg();
		getSupportFragmentManager().beginTransaction().add(R.id.mhp_frame, commonServiceFmg).commitAllowingStateLoss();

		m_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				if (preView != null) {
					preView.setTextColor(color_gray);
					preView.setTextSize(12);
				}
				// The page index equals the title's child index because onGetNewsType adds titles
				// and fragments in the same order.
				TextView textView = (TextView) titleContainer.getChildAt(pos);
				textView.setTextColor(color_light);
				textView.setTextSize(14);
				preView = textView;
				if (totalWidth > scWidth) {
					// Each page scrolls an equal share of the overflow; for example, totalWidth
					// 1500, scWidth 1080 and 6 titles give 420 / 6 = 70 px per page, so page 3
					// scrolls to 210. The division is integer division.
					hsv.scrollTo((totalWidth - scWidth) / titleContainer.getChildCount() * pos, 0);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onSizeReset(int clume) {
		// The index view is resized only when the column count changes, and the new count is
		// always recorded.
		if (clume != lastClume) {
			indexView.reSetPageNavigationViewHeight(M_HomePageAty.this, clume);
		}
		lastClume = clume;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This flag is set by a banner click that opens a web page; autoplay resumes once on
		// return, then the flag clears.
		if (isAuto) {
			imageCycleView.startAutoPlay();
			isAuto = false;
		}
	}

	// 点击广告跳转后，返回时恢复自动播放
	boolean isAuto = false;

	/**
	 * 获取广告页成功
	 */
	@Override
	public void onGetAdInfoSucess(ArrayList<ADinfo> dataList) {
		// The refresh animation is finished 1.5 s later, and only when the refresh view is
		// visible.
		if (refresview.isShown()) {
			handler.postDelayed(completeRefreshRunnable, 1500);
		}

		tempUrl = new ArrayList<String>();

		// 广告页数据初始化
		final ArrayList<String> mImageUrl = new ArrayList<String>();
		final ArrayList<String> mTitles = new ArrayList<String>();

		for (int i = 0; i < dataList.size(); i++) {
			// Items whose logo path is the text "null" or empty are skipped, so the images, titles
			// and urls lists stay the same length.
			if (!(dataList.get(i).getADlogoPath().equals("null") || TextUtils.isEmpty(dataList.get(i).getADlogoPath()))) {
				mImageUrl.add(dataList.get(i).getADlogoPath());
				mTitles.add(dataList.get(i).getADtitle());
				tempUrl.add(dataList.get(i).getADurl());
			}
		}

		// With no usable item, one blank entry keeps the banner non-empty. Its url trims to empty,
		// so a click on it does nothing.
		if (mImageUrl.size() == 0) {
			mImageUrl.add(" ");
			mTitles.add(" ");
			tempUrl.add(" ");
		}

		imageCycleView.setImages(mImageUrl);
		// 设置轮播图标题
		imageCycleView.setBannerTitles(mTitles);
		// 设置图片加载器
		imageCycleView.setImageLoader(new GlideImageLoader());
		imageCycleView.setIndicatorGravity(7);

		imageCycleView.setBannerStyle(5);
		imageCycleView.setOnBannerClickListener(new OnBannerClickListener() {
			@Override
			public void OnBannerClick(int position) {
				// The click position is read as one-based, so position 1 maps to the first url.
				String target = tempUrl.get(position - 1);
				if (!TextUtils.isEmpty(target.trim())) {
					isAuto = true;
					imageCycleView.stopAutoPlay();
					// 调用webOA
					Intent intent = new Intent(M_HomePageAty.this, WebModuleOaActivity.class);
					intent.putExtra("url", target);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		// 开始进行banner渲染
		imageCycleView.start();
	}

	/**
	 * 获取广告页失败
	 */
	@Override
	public void onGetAdInfoErr() {
		if (refresview.isShown()) {
			handler.postDelayed(completeRefreshRunnable, 1500);
		}

		// The error path shows one blank placeholder image; it sets no titles and no click
		// listener.
		final ArrayList<String> mImageUrl = new ArrayList<String>();

		mImageUrl.add(" ");
		imageCycleView.setImages(mImageUrl);
		imageCycleView.setImageLoader(new GlideImageLoader());
		imageCycleView.setIndicatorGravity(7);
		imageCycleView.setBannerStyle(5);
		imageCycleView.start();

	}

	private Runnable completeRefreshRunnable = new Runnable() {

		@Override
		public void run() {
			// The jump-over listener is added only once; later runs replay the animation, and the
			// refresh completes when the jump ends.
			if (fishJumpView.isListenerEmpty()) {
				fishJumpView.setJumpOverListener(new FishJumpView.JumpOverListener() {
					@Override
					public void onJumpOver() {
						refresview.onCompleteRefresh();
					}

				});
			}

			fishJumpView.play();
		}
	};

	@Override
	public void onGetNewsType(List<HomePageType> list) {
		titleContainer.removeAllViews();
		// totalWidth is rebuilt as the layout happens through addTotalWidth, so it stays
		// incomplete until every title has been laid out.
		totalWidth = 0;
		ArrayList<NewsListFragment> fragments = new ArrayList<NewsListFragment>();
		for (int i = 0; i < list.size(); i++) {
			TextView tv = (TextView) inflater.inflate(R.layout.news_title, null);
			tv.setText(list.get(i).getTitle());
			// The tag holds the title's index, which onClick uses to choose the pager page.
			tv.setTag(i);
			tv.setOnClickListener(this);
			titleContainer.addView(tv);
			fragments.add(NewsListFragment.newInstance(list.get(i).getId()));
			addTotalWidth(tv);
			// 最后一个空白布局
			if (i == list.size() - 1) {
				// The last title's width is added a second time, which leaves room at the end of
				// the strip.
				addTotalWidth(tv);
			}
		}
		// Each call replaces the adapter, and with it the whole fragment list.
		m_PagerAdapter = new M_PagerAdapter(getSupportFragmentManager(), fragments);

		m_viewPager.setAdapter(m_PagerAdapter);
	}

	private void addTotalWidth(final TextView tv) {
		ViewTreeObserver vto = tv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = tv.getViewTreeObserver();
				// The listener removes itself, so each registration adds the width once, at the
				// first layout pass.
				obs.removeGlobalOnLayoutListener(this);
				totalWidth += tv.getWidth();
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		imageCycleView.stopAutoPlay();

		presenter.detach();
		unregisterReceiver(br_back);
		unregisterReceiver(br_unreadCount);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		}
		// Every key-down is consumed. Back goes to handleBack and never to the default finish, and
		// other keys are swallowed.
		return true;
	}

	private void handleBack() {
		if (isFinish) {
			presenter.handleBackPress();
		} else {
			indexView.onBackRestore();
		}
	}

	@Override
	public void changeView(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View v) {
		// The tag is the index set in onGetNewsType.
		int pos = (Integer) v.getTag();
		m_viewPager.setCurrentItem(pos);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login request (code 1) that returns result 1 closes this screen.
		if(requestCode==1 && resultCode==1){
			finish();
		}
	}
}
