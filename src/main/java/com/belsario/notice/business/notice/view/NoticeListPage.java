/*
 * Shows notices in a paged list, with one ViewPager page and one RadioButton tab per notice type,
 * driven by callbacks that the NoticeListFun base invokes as data arrives; onCreate itself opens
 * TheNoticePage and finishes this activity. Type buttons and pages are appended in step, so index
 * i in rbNoticeTypeList, in the RadioGroup's children and in llNoticePageList names the same type.
 * Tab clicks, page swipes and flings all end by setting the current type id and page index,
 * restyling the tabs and reading cached notices. The current page's ListView gets a "load more"
 * footer (moreView), and isOnClick and isScrolled coordinate clicks, page changes and flings. A
 * popup of top-level categories, built from the top-type callback, picks which notice type to load
 * by the user's role.
 */
package com.belsario.notice.business.notice.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belsario.core.data.UserInfoData;
import com.belsario.core.view.TypeListPopupWindow;
import com.belsario.notice.R;
import com.belsario.notice.business.notice.controller.NoticeListFun;
import com.belsario.notice.business.notice.data.NoticeTopType;
import com.belsario.af.af_notice.viewcontroller.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class NoticeListPage extends NoticeListFun implements View.OnClickListener,
		ViewPager.OnPageChangeListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		View.OnTouchListener, TypeListPopupWindow.TypeListOnItemClickListener {

	/**
	 * Key passed to MobclickAgent.onPageStart in onResume and onPageEnd in onPause; both must use
	 * the same value for the page to be counted.
	 */
	private final String mPageName = "NoticeListPage";

	private Button btnBack = null; // 返回按钮对象
	private TextView tvTitleTextView = null; // 公告列表标题对象
	private HorizontalScrollView hsvNoticeTypeList = null; // 公告类型滚动列表对象
	private RelativeLayout rlNoticeTypeBar = null; // 公告类型标签栏
	private ViewPager vpNoticePageList = null; // 公告列表页面
	private RadioGroup rgNoticeTypeGroup; // 公告类型RadioGroup
	private List<RadioButton> rbNoticeTypeList = null; // 公告类型按钮列表
	private List<LinearLayout> llNoticePageList = null; // 公告列表页面列表
	private ListView lvNoticeList = null; // 公告列表对象
	private View moreView = null; // 自定义加载更多视图
	private AnimationDrawable mMoreLoadingAnim = null; // 更多加载动画效果
	private LinearLayout llPageInnerLoading = null; // 页面内正在加载视图
	private ImageView ivPageInnerLoading = null; // 页面内正在加载动图控件
	private AnimationDrawable mInnerLoadingAnim = null; // 页面内正在加载动画效果
	private TextView tvNoDataOrErrText = null; // 页面内加载提示文本框视图
	private ImageView ivLeft = null; // 类型左侧指示符
	private ImageView ivRight = null; // 类型右侧指示符
	private ImageView ivMoreLoad = null; // 加载更多加载中动画图片
	private TextView tvMoreLoadText = null; // 加载更多加载中文字
	/**
	 * Holds only the most recently inflated page; earlier pages are reachable through
	 * llNoticePageList.
	 */
	private LinearLayout ll;
	/**
	 * Set to the top-type count only when that count is 1; onClick then refuses to open the
	 * category popup. It stays 0 otherwise, which lets the popup open.
	 */
	private int len;
	/**
	 * True while a notice ListView is scrolling (any non-idle state); onFling ignores flings while
	 * it is set. Tab clicks, page selection, idle scroll, list errors and inner loading reset it.
	 */
	private boolean isScrolled;
	/**
	 * Fed every touch from dispatchTouchEvent, with this activity as listener, so swipes anywhere
	 * on the screen reach onFling.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Set by a tab click so that the onPageSelected call reporting the same index is recognised as
	 * click-driven and skipped.
	 */
	private boolean isOnClick = false;
	private TypeListPopupWindow pw_NoticListType = null;
	private LinearLayout ll_top = null;
	private ImageView iv_show = null;
	private TextView tv_noticfunc = null;
	private RelativeLayout rl_noticlistfunc = null;
	/**
	 * showPop opens the popup only while this is false.
	 */
	private boolean isShowPop = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 直接跳转到新的公告页面并关闭本页面
		Intent intent = new Intent(this, TheNoticePage.class);
		startActivity(intent);
		// Finishing right after startActivity leaves this page off the back stack, so going back
		// from TheNoticePage does not return here.
		this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause below; the start and end calls must balance for page
		// and session time to be recorded.
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	/**
	 * 功能：初始化页面元素
	 */
	private void init() {
		// dispatchTouchEvent dereferences this detector on every touch, so it must exist before
		// any touch is delivered.
		mGestureDetector = new GestureDetector(this, this);
		// 根据id获取页面元素
		btnBack = (Button) findViewById(R.id.b_back);// 返回按钮
		hsvNoticeTypeList = (HorizontalScrollView) findViewById(R.id.hsv_noticeTypeList);// 公告类型列表
		rlNoticeTypeBar = (RelativeLayout) findViewById(R.id.fl_notice_type_bar);// 公告类型标签栏标签栏
		llNoticePageList = new ArrayList<LinearLayout>();// 公告类型页面列表
		rgNoticeTypeGroup = (RadioGroup) findViewById(R.id.rg_notice_type);// 类型RadioGroup
		rgNoticeTypeGroup.setPadding(10, 0, 10, 0);// 设置RadioGroup居中
		rbNoticeTypeList = new ArrayList<RadioButton>(); // 公告类型按钮列表
		vpNoticePageList = (ViewPager) findViewById(R.id.vp_notice_page_list);// 公告列表页面
		ivLeft = (ImageView) findViewById(R.id.iv_notice_type_left_indicate);// 公告类型左侧指示符
		ivRight = (ImageView) findViewById(R.id.iv_notice_type_right_indicate);// 公告类型右侧指示符

		// Inflated without a parent because it is attached as a ListView footer on demand
		// (onScroll, onTouch) and removed again by removeNoticeListFooterView.
		moreView = (View) getLayoutInflater().inflate(
				R.layout.notice_item_more, null); // 加载布局View
		ivMoreLoad = (ImageView) moreView.findViewById(R.id.LoadingBar); // 更多加载中图标
		// The cast needs the layout to give LoadingBar an animation-list background;
		// onScrollStateChanged starts it and footer removal stops it.
		mMoreLoadingAnim = (AnimationDrawable) ivMoreLoad.getBackground();
		tvMoreLoadText = (TextView) moreView.findViewById(R.id.tv_more); // 更多加载中文本

		// 初始化浮窗中view
		tv_noticfunc = (TextView) findViewById(R.id.tv_mailfunc);
		rl_noticlistfunc = (RelativeLayout) findViewById(R.id.rl_mailfunc);
		// Replacing the layout id with 3 is what lets onClick recognise this view by comparing
		// getId() with 3.
		rl_noticlistfunc.setId(3);
		rl_noticlistfunc.setOnClickListener(this);
		iv_show = (ImageView) findViewById(R.id.iv_show);
		iv_show = (ImageView) findViewById(R.id.iv_show);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);

		initInnerLoading();// 初始化页面内加载
	}

	private void initInnerLoading() {
		llPageInnerLoading = (LinearLayout) findViewById(R.id.ll_page_inner_loading);
		ivPageInnerLoading = (ImageView) llPageInnerLoading
				.findViewById(R.id.iv_page_inner_loading);
		// measure(0, 0) measures with an UNSPECIFIED spec, giving the image's natural height
		// before layout, so the message text can be given the same height as the loading icon.
		ivPageInnerLoading.measure(0, 0);
		int height = ivPageInnerLoading.getMeasuredHeight();
		tvNoDataOrErrText = (TextView) findViewById(R.id.tv_page_inner_loading_text);
		tvNoDataOrErrText.setHeight(height);
		mInnerLoadingAnim = (AnimationDrawable) ivPageInnerLoading
				.getBackground();
	}

	/**
	 * 功能：设置事件监听
	 */
	private void setEventHandle() {
		btnBack.setOnClickListener(this);// 设置返回按钮监听事件
		moreView.setOnClickListener(this);// 设置加载更多按钮监听事件
		llPageInnerLoading.setOnClickListener(this);// 设置页面内点击刷新事件
	}

	/**********************************************************************
	 * 类：NoticeListFun 功能： 实现接口 addTypeButtonCallBack(String typeId, String
	 * typeName) 增加类型按钮
	 **********************************************************************
	 */
	/**
	 * 功能：增加类型显示按钮
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void addTypeButtonCallBack(String typeId, String typeName) {
		// 通过布局生成RadioButton实例，并设置文字，id，字体颜色及背景
		try {
			RadioButton rbNoticeType = (RadioButton) LayoutInflater.from(this)
					.inflate(R.layout.notice_item_class, null);
			// 通过判断手机型号来分配RadioButton，兼容Sony手机。
			if ("LT26i".equals(Build.MODEL)) {
				// The LT26i model gets its own layout and wider horizontal padding (50 instead of
				// 20); every other model uses notice_item_class.
				rbNoticeType = (RadioButton) LayoutInflater.from(this).inflate(
						R.layout.notice_item_class_sony, null);
				rbNoticeType.setPadding(50, 2, 50, 2);
			} else {
				rbNoticeType = (RadioButton) LayoutInflater.from(this).inflate(
						R.layout.notice_item_class, null);
				rbNoticeType.setPadding(20, 2, 20, 2);
			}

			rbNoticeType.setText(typeName);
			// The tag carries the type id; onClick, onPageSelected and
			// setDefaultSelectTypeButtonCallBack read it back with getTag().toString() to set the
			// current type.
			rbNoticeType.setTag(typeId);
			rbNoticeType.setTextColor(R.color.color_Radiobuttontext);
			rbNoticeType.setBackgroundDrawable(null);
			// Clicks on type buttons land in onClick's RadioButton branch.
			rbNoticeType.setOnClickListener(this);

			// 将RadioButton添加到RadioGroup中
			rgNoticeTypeGroup.addView(rbNoticeType);
			// 将RadioButton添加到公告类型列表中，便于获取TAG后者下一个RadioButton
			rbNoticeTypeList.add(rbNoticeType);
		} catch (Exception e) {
			// If inflation fails, the button is added neither to the group nor to
			// rbNoticeTypeList, while its page may still be added.
			e.printStackTrace();
		}
	}

	/**
	 * 功能：增加公告列表显示页面
	 */
	@Override
	public void addNoticeListPageCallBack() {
		// Adds one new page per call; the pages added before are kept, one per type.
		ll = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.notice_adapter_view, null);
		// The page's index is its insertion order, which is how it lines up with the type button
		// added for the same type.
		llNoticePageList.add(ll);
	}

	/**
	 * 功能：显示类型标签栏
	 */
	@Override
	public void showTypeButtonTabBarCallBack() {
		rlNoticeTypeBar.setVisibility(View.VISIBLE);
		// 适配器添加页面列表，并监听滚动事件
		ViewPagerAdapter introduceTypeListAdapter = new ViewPagerAdapter(
				llNoticePageList);
		// The adapter is built from the pages present now, so every addNoticeListPageCallBack must
		// precede this call.
		vpNoticePageList.setAdapter(introduceTypeListAdapter);
		// Only the visible-bar path registers the page listener; after
		// hideTypeButtonTabBarCallBack, page changes do not reach onPageSelected.
		vpNoticePageList.setOnPageChangeListener(this);
	}

	/**
	 * 功能：隐藏类型标签栏
	 */
	@Override
	public void hideTypeButtonTabBarCallBack() {
		rlNoticeTypeBar.setVisibility(View.GONE);
		// 适配器添加页面列表
		ViewPagerAdapter introduceTypeListAdapter = new ViewPagerAdapter(
				llNoticePageList);
		vpNoticePageList.setAdapter(introduceTypeListAdapter);
	}

	/**
	 * 功能：设置默认选择按钮
	 */
	@Override
	public void setDefaultSelectTypeButtonCallBack() {
		// 按钮列表容器中第一个RadioButton
		// 设置第一个RadioButton为选中状态
		// 设置选中状态样式
		// 设置第一个RadioButton的id为当前公告类型id
		// 设置当前公告类型页面索引
		RadioButton item1 = (RadioButton) rgNoticeTypeGroup.getChildAt(0);
		// Needs at least one type button; on an empty group getChildAt(0) returns null.
		item1.setChecked(true);
		onSelectedRadioButtonStyle(item1);

		setCurrentNoticeType(item1.getTag().toString());

		setCurrentPageIndex(0);
		// The first tab has nothing to its left, so only the right arrow stays visible.
		ivLeft.setVisibility(View.INVISIBLE);
	}

	/**********************************************************************
	 * 类：NoticeListFun 功能： 实现接口 implements OnClickListener 按钮点击事件监听接口
	 **********************************************************************
	 */
	/**
	 * 功能：点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Id 3 was assigned to the category function bar in init.
		if (v.getId() == 3) {
			// With a single top type there is nothing to choose, so the popup is not opened.
			if(len!=1){
			showPop();// 点击事件显示功能选择浮动窗口
			}
		} else if (v.getId() == R.id.b_back) {// 点击返回按钮
			back();// 执行返回逻辑
		} else if (v.getId() == R.id.ll_page_inner_loading
				&& !ivPageInnerLoading.isShown()) {// 点击页面内刷新
			againGetNoticeList();// 重新获取公告列表数据
		} else if (v.getId() == R.id.rl_notice_item_more) {// 点击加载更多
			ivMoreLoad.setVisibility(View.VISIBLE);// 显示加载中图片
			tvMoreLoadText.setText(getResources().getString(
					R.string.msg_loadWord));// 显示加载中文字
			onClickMoreViewGetNoticeList();// 触发加载更多事件
		} else if (v instanceof RadioButton) {
			// The tab click does not move the pager itself; when the page switch later reaches
			// onPageSelected with this same index, the flag makes that call return early.
			isOnClick = true;
			isScrolled = false;  //当点击类型栏按钮时设置不可滑动不可停止，以防止点击切换是过程中发生停止问题。
			if (rbNoticeTypeList != null) {
				/*
				 * 通过获取点击按钮索引值，改变类型滚动栏界面得初始值： 如果点击的是类型栏第一个按钮，只显示最右侧按钮箭头；
				 * 如果点击的是类型栏中间的按钮，显示左右侧按钮箭头； 如果点击的是类型栏中最后一个按钮，只显示最左侧按钮箭头；
				 */
				if (rgNoticeTypeGroup != null && ivLeft != null
						&& ivRight != null && vpNoticePageList != null
						&& llNoticePageList != null
						&& llNoticePageList.get(getCurrentPageIndex()) != null) {

					// Arrow rule by tab index: first hides the left arrow, last hides the right,
					// anything else shows both. With 4 tabs, index 3 equals 4 - 1 and hides the
					// right arrow.
					if (rbNoticeTypeList.indexOf(v) == 0) {
						rgNoticeTypeGroup.setPadding(0, 2, 20, 2);
						ivLeft.setVisibility(View.INVISIBLE);
						ivRight.setVisibility(View.VISIBLE);
					} else if (rbNoticeTypeList.indexOf(v) == rgNoticeTypeGroup
							.getChildCount() - 1) {
						rgNoticeTypeGroup.setPadding(0, 2, 0, 2);
						ivLeft.setVisibility(View.VISIBLE);
						ivRight.setVisibility(View.INVISIBLE);
					} else {
						ivLeft.setVisibility(View.VISIBLE);
						ivRight.setVisibility(View.VISIBLE);
					}
				}
			}
			// 设置新选择类型ID和公告列表页面索引
			String rbNoticeTypeId = v.getTag().toString();
			setCurrentNoticeType(rbNoticeTypeId);

			// 重置所有类型按钮文字颜色为默认颜色
			resetTypeButtonTextColor();

			// 获取当前选择类型按钮在RadioButton列表中的索引
			int position = rbNoticeTypeList.indexOf(v);
			// The page index comes from the button's position in rbNoticeTypeList, which matches
			// its page in llNoticePageList.
			setCurrentPageIndex(position);

			// 设置点击的新增Radiobutton样式
			onSelectedRadioButtonStyle((RadioButton) v);

			// 获取LinearLayout中的ListView，如果未设置适配器，重置数据获取开始页为第一页
			ListView lvList = (ListView) llNoticePageList.get(
					getCurrentPageIndex()).findViewById(R.id.lv_newslist);
			// A ListView with no adapter has never been filled, so paging restarts at the first
			// page before the cache is read.
			if (lvList.getAdapter() == null) {
				resetStartPage();
			}

			// 获取缓存公告列表数据
			getCacheNoticeList();
		}
	}

	private void showPop() {
		// Opens only once the popup exists and while the isShowPop flag is false.
		if (pw_NoticListType != null && !getIsShowPop()) {
			// The popup is anchored below ll_top.
			pw_NoticListType.showPop(ll_top);
		}
	}
	
	public boolean getIsShowPop() {
		return isShowPop;
	}
	
	/**********************************************************************
	 * 类：NoticeListFun 功能： 实现接口 implements OnPageChangeListener
	 * 滑动监听接口，主要用于实现滑动改变时RadioButton选中状态
	 **********************************************************************
	 */
	/**
	 * 功能：页面滑动选中时触发的事件
	 */
	@Override
	public void onPageSelected(int position) {
		//当手指不滑动，但页面又发生改变时，说明由点击行为触发来此，不执行之后的动作，直接return。
		if(isOnClick && position == getCurrentPageIndex()){
			// Click-driven change: the flag is cleared so the next page change is treated as a
			// swipe.
			isOnClick=false;
			return ;
		}else{
			isOnClick=false;
			isScrolled = false;
		}
		// Same arrow rule as onClick, keyed by the selected page index instead of the button
		// index.
		if (position == 0) {
			rgNoticeTypeGroup.setPadding(0, 2, 20, 2);
			ivLeft.setVisibility(View.INVISIBLE);
			ivRight.setVisibility(View.VISIBLE);
		} else if (position == rgNoticeTypeGroup.getChildCount() - 1) {
			rgNoticeTypeGroup.setPadding(0, 2, 0, 2);
			ivLeft.setVisibility(View.VISIBLE);
			ivRight.setVisibility(View.INVISIBLE);
		} else {
			ivLeft.setVisibility(View.VISIBLE);
			ivRight.setVisibility(View.VISIBLE);
		}
		resetTypeButtonTextColor();
		// Pages beyond the number of type buttons are not synced to any tab.
		if (position < rbNoticeTypeList.size()) {
			RadioButton rbNoticeType = (RadioButton) rgNoticeTypeGroup
					.getChildAt(position);
			// 设置选中状态样式
			onSelectedRadioButtonStyle(rbNoticeType);
			// 设置公告类型ID
			String rbNoticeTypeId = rbNoticeType.getTag().toString();
			setCurrentNoticeType(rbNoticeTypeId);
			// 更新公告类型页面索引
			setCurrentPageIndex(position);
			// 移动滚动条
			moveSrollBar(position);
			// 选中当前公告类型页面索引指示RadioButton
			checkCurrentRadio(position);

			// 如果新增加得页面中公告列表未设置适配器，需要重置公告数据获取开始页
			ListView lvList = (ListView) llNoticePageList.get(position)
					.findViewById(R.id.lv_newslist);
			// Same first-load rule as in onClick: a page without an adapter restarts paging from
			// the first page.
			if (lvList.getAdapter() == null) {
				resetStartPage();
			}

			// 获取缓存公告列表数据
			getCacheNoticeList();
		}
	}

	/**
	 * 功能：重写滑动事件状态改变时触发事件
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 功能：重写滑动过程中事件触发事件
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 功能：手势监听（需与onTouch相区分）
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 返回true则onFling等方法执行，不执行super.dispatchTouchEvent，如果返回false则onFling等方法不执行。
		return mGestureDetector.onTouchEvent(event)
				|| super.dispatchTouchEvent(event);
	}

	/**
	 * 功能：左右滑动事件
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Returns true only when the fling was acted on, which stops dispatchTouchEvent from also
		// passing the event to the views.
		boolean bool = false;
		if (!isScrolled) {
			int currentItem = getCurrentPageIndex(); // 获得当前的pageview的下标
			// A leftward fling (ending x smaller than starting x) moves to the next page;
			// ViewPager clamps an index past the last page.
			if (e2.getX() < e1.getX()) {
				vpNoticePageList.setCurrentItem(currentItem + 1); // 设置viewPager下一页
				bool = true;
			} else if (currentItem >= 0
					&& currentItem < vpNoticePageList.getChildCount()) {
				if (currentItem == 0) {
					// On the first page a rightward fling has nowhere to go; it is consumed only
					// if it spans more than 150 px. For example, 100 to 300 px gives 200 > 150, so
					// true.
					bool = e2.getX() - e1.getX() > 150 ? true : false;
				} else {
					vpNoticePageList.setCurrentItem(currentItem - 1); // 设置viewPager上一页
					bool = true;
				}
			}
		}
		return bool;
	}

	/**********************************************************************
	 * 类：NoticeListFun 功能： 实现接口 implements OnScrollListener 滚动监听事件，用于实现加载更多数据
	 **********************************************************************
	 */
	/**
	 * 功能：重写滚动状态变化时触发事件
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 设置滚动事件监听
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			// Returning to idle re-enables flings.
			isScrolled = false;
			// 本页面最后一行数据完全显示
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
				// 上次加载没有出错
				if (!isLoadError()) {
					// 显示加载中图标
					ivMoreLoad.setVisibility(View.VISIBLE);
					tvMoreLoadText.setText(getResources().getString(
							R.string.msg_loadWord));

					// 还有更多数据可以显示
					if (isShowMore()) {
						// Stopping a running animation before start makes it replay from the first
						// frame.
						if (mMoreLoadingAnim.isRunning()) {
							mMoreLoadingAnim.stop();
						}
						mMoreLoadingAnim.start();// 显示动画效果
						// The spinner is shown whenever more data exists, but the request is made
						// only when isPullUp also holds.
						if (isPullUp()) {
							getMoreNoticeList();// 加载更多内容
						}
					}
				}
			}
		} else {
			isScrolled = true; // 当滚动条滚动时，设置可以滑动
		}
	}

	/**
	 * 功能：重写滚动事件发生时触发事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Checking the footer count keeps moreView from being added twice; the footer appears only
		// while more data is available.
		if (isShowMore() && ((ListView) view).getFooterViewsCount() == 0) {
			((ListView) view).addFooterView(moreView);
		}
	}

	/**
	 * 功能：滚动事件点击触发事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 跳转到查看公告详情页面
		changeToNoticeDetailPage(position);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// lvNoticeList is assigned in getNoticeListSuccessCallBack, so this listener must not
		// receive touches before the first successful load.
		boolean bool = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN && isShowMore()
				&& lvNoticeList.getFooterViewsCount() == 0) {
			lvNoticeList.addFooterView(moreView);
			// The ACTION_DOWN that added the footer is consumed.
			bool = true;
		}
		return bool;
	}

	@Override
	public void getNoticeListSuccessCallBack() {
		if (vpNoticePageList != null && llNoticePageList != null
				&& llNoticePageList.get(getCurrentPageIndex()) != null) {
			// The current page's list becomes lvNoticeList, which onTouch, the error callback and
			// footer removal then act on.
			lvNoticeList = (ListView) (llNoticePageList
					.get(getCurrentPageIndex())).findViewById(R.id.lv_newslist); // 公告列表对象
			// Jumps without animation to the page of the current type; after a tab click this is
			// the change that onPageSelected skips through isOnClick.
			vpNoticePageList.setCurrentItem(getCurrentPageIndex(), false);

			lvNoticeList.setDividerHeight(0);
			// A zero (transparent) cache colour hint stops the list background from turning solid
			// while scrolling.
			lvNoticeList.setCacheColorHint(0);
			// 监听滚动以判断是否加载更多
			lvNoticeList.setOnScrollListener(this);
			// 获取数据更新页面
			lvNoticeList.setAdapter(getNoticeListAdapter());

			lvNoticeList.setOnItemClickListener(this);// 设置点击事件触发效果

		}
	}

	@Override
	public void getNoticeListErrCallBack() {
		isScrolled = false;
		// An error during the whole-page load shows the message in place of the spinner, which
		// also re-enables tap-to-retry in onClick; otherwise the message goes into the load-more
		// footer.
		if (llPageInnerLoading != null && llPageInnerLoading.isShown()) {
			ivPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		} else if (lvNoticeList != null) {
			ivMoreLoad.setVisibility(View.INVISIBLE);
			tvMoreLoadText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}

	private void removeNoticeListFooterView() {
		// Only acts when a footer is attached; lvNoticeList must already be set.
		if (lvNoticeList.getFooterViewsCount() != 0) {
			mMoreLoadingAnim.stop();
			lvNoticeList.removeFooterView(moreView);
		}
	}

	@Override
	public void noNoticeListDataCallback() {
		// Hides the pager and spinner so only the no-data text remains.
		vpNoticePageList.setVisibility(View.GONE);
		ivPageInnerLoading.setVisibility(View.GONE);
		tvNoDataOrErrText.setText(getResources().getString(
				R.string.str_tv_no_notice_data_text));

	}

	@Override
	public void showPageInnerLoadingCallback() {
		isScrolled = false;
		// Skipped when the loading view is already visible, so repeated calls do not restart the
		// animation or reset the text.
		if (llPageInnerLoading != null && !llPageInnerLoading.isShown()) {
			vpNoticePageList.setVisibility(View.GONE);
			llPageInnerLoading.setVisibility(View.VISIBLE);
			ivPageInnerLoading.setVisibility(View.VISIBLE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_loading_text));
			mInnerLoadingAnim.start();
		}
	}

	@Override
	public void dismissPageInnerLoadingCallback() {
		if (vpNoticePageList != null && llPageInnerLoading != null) {
			vpNoticePageList.setVisibility(View.VISIBLE);
			llPageInnerLoading.setVisibility(View.GONE);
			// Stops the spinner started in showPageInnerLoadingCallback once the pager is shown
			// again.
			mInnerLoadingAnim.stop();

		}
	}

	@Override
	public void dismissMoreLoadingCallback() {
		// 停止加载页面时执行移除底部视图和取消加载动画操作
		removeNoticeListFooterView();
	}

	/**
	 * 功能：重置所有类型按钮文字颜色为默认颜色
	 */
	private void resetTypeButtonTextColor() {
		// Resets every tab to the unselected look before onSelectedRadioButtonStyle highlights
		// one.
		if (rgNoticeTypeGroup.getChildCount() != 0) {

			for (int i = 0; i < rgNoticeTypeGroup.getChildCount(); i++) {
				RadioButton rbNoticeType = (RadioButton) rgNoticeTypeGroup
						.getChildAt(i);
				rbNoticeType.setTextColor(R.color.color_Radiobuttontext);
				rbNoticeType.setBackgroundDrawable(null);
				rbNoticeType.setPadding(20, 2, 20, 2);
			}
		} else {
			return;
		}
	}

	/**
	 * 功能：设置新增加RadioButton样式
	 * 
	 * @param rbNoticeType
	 *            点击按钮
	 */
	private void onSelectedRadioButtonStyle(RadioButton rbNoticeType) {
		// The selected colour is resolved through getColor, unlike the unselected colour set in
		// resetTypeButtonTextColor.
		rbNoticeType.setTextColor(getResources().getColor(
				R.color.color_notice_list_rb_text));
		rbNoticeType.setBackgroundResource(R.drawable.default_nav_select);
		rbNoticeType.setPadding(20, 2, 20, 2);
	}

	/**
	 * 功能：移动类型滚动条
	 * 
	 * @param position
	 */
	private void moveSrollBar(int position) {
		// Sums the widths of the tabs before position. With widths 120, 80 and 100 px and position
		// 2, the bar scrolls to 120 + 80 = 200 px.
		int moveToPosition = 0;

		for (int i = 0; i < position; i++) {
			moveToPosition += rbNoticeTypeList.get(i).getWidth();
		}

		hsvNoticeTypeList.smoothScrollTo(moveToPosition, 0);
	}

	/**
	 * 功能：选中当前公告类型页面索引指示RadioButton
	 * 
	 * @param position
	 *            当前页面索引
	 */
	private void checkCurrentRadio(int position) {
		// Exactly the tab at position ends up checked; every other tab is unchecked.
		for (int i = 0; i < rbNoticeTypeList.size(); i++) {
			if (i == position) {
				rbNoticeTypeList.get(i).setChecked(true);
			} else {
				rbNoticeTypeList.get(i).setChecked(false);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Whenever the window regains focus while the loading view is showing, the spinner is
		// restarted from its first frame.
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

		// After destruction these are null, which several callbacks guard against with null
		// checks.
		btnBack = null;
		tvTitleTextView = null;
		hsvNoticeTypeList = null;
		rlNoticeTypeBar = null;
		vpNoticePageList = null;
		rgNoticeTypeGroup = null;
		rbNoticeTypeList = null;
		llNoticePageList = null;
		lvNoticeList = null;
		moreView = null;
		mMoreLoadingAnim = null;
		llPageInnerLoading = null;
		ivPageInnerLoading = null;
		mInnerLoadingAnim = null;
		tvNoDataOrErrText = null;
		ivLeft = null;
		ivRight = null;
	}

	// 当功能服务返回抛出异常的时候调用此方法改变页面显示
	@Override
	public void getNoticeTopTypeErr(String errMsg) {
		// On a top-type error, the loading view is hidden entirely rather than showing its
		// icon-less text state.
		if (llPageInnerLoading != null && llPageInnerLoading.isShown()) {
			llPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}

	/**
	 * Same handling as getNoticeTopTypeErr, used when the top-type callback receives a null list.
	 */
	public void getNoticeTopTypeErrCallback() {
		// 获取公告类型列表数据发生错误
		if (llPageInnerLoading != null && llPageInnerLoading.isShown()) {
			llPageInnerLoading.setVisibility(View.GONE);
			tvNoDataOrErrText.setText(getResources().getString(
					R.string.str_tv_get_data_err_text));
		}
	}

	@Override
	public void onTypeListOnItemClick(int pos) {
		// The popup reports a zero-based position, while changeListState expects one-based types,
		// hence pos + 1.
		pw_NoticListType.setAdapterSelect(pos);
		changeListState(pos + 1);
	}

	@Override
	public void onTypeListShow() {
	
	}

	@Override
	public void onTypeListDismiss() {
	
	}
	
	public void changeListState(int type){	
		// Role JS maps type n to notice type n for 1 to 5; role XS shifts by one (type 1 loads
		// "2", type 4 loads "5"), so XS has no option for type "1". Other roles or types load
		// nothing.
		String Role=UserInfoData.getInstance().getRole();
		if(Role.equals("JS")){
			switch(type){
			case 1:
				tv_noticfunc.setText(getResources().getString(R.string.str_tv_OA_NoticeList));
				getNoticeType("1");
				break;
			case 2:
				tv_noticfunc.setText(getResources().getString(R.string.str_tv_JW_NoticeList));
				getNoticeType("2");
				break;
			case 3:
				tv_noticfunc.setText(getResources().getString(R.string.str_tv_XG_NoticeList));
				getNoticeType("3");
				break;
			case 4:
				tv_noticfunc.setText(getResources().getString(R.string.str_tv_YX_NoticeList));
				getNoticeType("4");
				break;
			case 5:
				tv_noticfunc.setText(getResources().getString(R.string.str_tv_LX_NoticeList));
				getNoticeType("5");
				break;
			default:
				break;
			}
			
		}else if(Role.equals("XS")){
			switch(type){
			case 1:
				tv_noticfunc.setText(getResources().getString(R.string.str_tv_JW_NoticeList));
				getNoticeType("2");
				break;
			case 2:
				tv_noticfunc.setText(getResources().getString(R.string.str_tv_XG_NoticeList));
				getNoticeType("3");
				break;
			case 3:				
				tv_noticfunc.setText(getResources().getString(R.string.str_tv_YX_NoticeList));
				getNoticeType("4");
				break;
			case 4:
				tv_noticfunc.setText(getResources().getString(R.string.str_tv_LX_NoticeList));
				getNoticeType("5");
				break;
			default:
				break;
			}
		}
		// The popup is dismissed for every type, including ones that matched no branch.
		disPop();
	}
	private void disPop(){
		// The popup must already exist; it is created in getNoticeTopTypeScuessCallback.
		pw_NoticListType.dismissPop();
	}

	@Override
	public void getNoticeTopTypeScuessCallback(List<NoticeTopType> list) {
		if (list != null) {
			// A non-null list ends the whole-page loading state before the popup is built.
			dismissPageInnerLoadingCallback();
			List<String> listItem= new ArrayList<String>();
			for(int i=0;i<list.size();i++ ){				
				listItem.add(list.get(i).getTitle());
				// Each entry's status picks a notice type and label; when several entries match,
				// the later one overwrites the label.
				if(list.get(i).getStatus().equals("移动校园")){
					String Role=UserInfoData.getInstance().getRole();
					if(Role.equals("JS")){
						getNoticeType("1");
						tv_noticfunc.setText(getResources().getString(R.string.str_tv_OA_NoticeList));
					}else if(Role.equals("XS")){
						if(list.get(i).getTitle().equals("平台公告")){
							// Removing the entry and stepping i back keeps the loop from skipping
							// the element that shifts into index i.
							list.remove(i);
							i--;
							getNoticeType("2");
							tv_noticfunc.setText(getResources().getString(R.string.str_tv_JW_NoticeList));
						}		
					}	
			
				}else if(list.get(i).getStatus().equals("独立教务")){
					getNoticeType("2");
					tv_noticfunc.setText(getResources().getString(R.string.str_tv_JW_NoticeList));  
				}else if(list.get(i).getStatus().equals("独立OA")){
					getNoticeType("1");
					tv_noticfunc.setText(getResources().getString(R.string.str_tv_TZ_NoticeList));
				}
			}
			// The popup is rebuilt from the collected titles each time this callback runs, with
			// the first item selected.
			pw_NoticListType = new TypeListPopupWindow(
					ll_top, this, this);
			pw_NoticListType
					.createPop(listItem);
			pw_NoticListType.setAdapterSelect(0);		
			// Uses the list size after any removal; for example, an XS user with two entries, one
			// titled "平台公告", ends with size 1, which disables the popup trigger and hides its
			// indicator.
			if(list.size() == 1){
				len = list.size();
				iv_show.setVisibility(View.GONE);
				tv_noticfunc.setClickable(false);
			}
		} else {
			// 加载数据失败，显示加载失败文字提示
			this.getNoticeTopTypeErrCallback();
		}
	}
}
