/*
 * Activity that, when created, starts the ListPage activity and finishes itself; the remaining
 * code builds a tabbed meeting list. In that list a horizontal strip of meeting-type nav items is
 * paired one-to-one with ViewPager pages, and each page holds a MyListView with its own load-more
 * footer. The controller superclass answers through meetingTypeCallback, meetingListCallback and
 * the loading, empty and error callbacks. Those callbacks act on the shared fields
 * lv_refreshableMeetingList, moreView and the inner-loading views, which initListInnerLoading
 * binds to the current page. So after the page index changes, that method must run before the next
 * list request is made.
 */
package com.belsario.meeting.business.meeting.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.CommonHorizontalNavItemView;
import com.belsario.core.view.CommonTopBackBar;
import com.belsario.core.view.MyListView;
import com.belsario.core.view.PageInnerLoadingView;
import com.belsario.meeting.R;
import com.belsario.meeting.business.meeting.controller.MeetingListFunc;
import com.belsario.meeting.business.meeting.meetinglist.ListPage;
import com.belsario.meeting.business.meeting.view.adapter.MeetingListAdapter;
import com.belsario.af.af_notice.viewcontroller.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description:會議通知获取列表類別
 * </p>
 */
public class MeetingListPage extends MeetingListFunc implements
        AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, View.OnClickListener,
        AbsListView.OnScrollListener, CommonTopBackBar.OnBackClickListener,
        CommonHorizontalNavItemView.NavItemOnClickListener,
        MyListView.OnMoreListener, MyListView.OnRefreshListener {
    /** 頁面名稱 */
    private final String mPageName = "MeetingListPage";

    /** 包含返回和头标题布局 */
    private RelativeLayout rlMeetinglistTop = null;

    /** 返回按钮 */
    private Button bBack = null;

    /** 会议管理 */
    private TextView tvMeetingfunc = null;

    /** 顯示會議類別列表 */
    private ViewPager vp_meetingTypeList = null;

    /** 会议类别列表滑动条 */
    private HorizontalScrollView hsv_meetingTypeList = null;

    /** 會議類別mListView顯示集合 */
    private List<LinearLayout> ll_meetingList = null;

    /** 顯示某個會議類別的列表 */
    private MyListView lv_refreshableMeetingList = null;

    /** 顯示導航條的类别名称 */
    private LinearLayout mTypeNavLayout;

    /** 導航滑動條上的导航条集合 */
    private ArrayList<CommonHorizontalNavItemView> mTypeItemViewList;

    /** 点击事件标记 */
    private boolean isOnClick = false;

    /** list內部數據刷新失敗顯示頁面 */
    private LinearLayout llListInnerLoading = null;

    /** list內部數據刷新失敗顯示頁面圖片 */
    private ImageView ivListInnerLoading = null;

    /** list內部數據刷新失敗顯示頁面圖片動畫 */
    private AnimationDrawable mListInnerLoadingAnim = null;

    /** list內部數據刷新失敗顯示頁面字體 */
    private TextView tvListNoDataOrErrorText = null;

    /** 滑动监听 */
    private GestureDetector gestureDetector = null;

    /** list底部刷新 */
    private List<PageInnerLoadingView> moreViews = null;
    /**
     * Footer of the page currently bound by initListInnerLoading, taken from moreViews at the
     * current page index; onClick recognises footer clicks by comparing ids with it.
     */
    private PageInnerLoadingView moreView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 直接跳转到会议列表页并关闭当前页
        Intent reIntent = new Intent(this, ListPage.class);
        startActivity(reIntent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause under the same page name, so the analytics
        // page span matches the visible period.
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName); // （仅有Activity的应用中SDK自动调用，无需单独调用）保证
        // onPageEnd 在onPause 之前调用,因为 onPause
        // 中会保存信息。“Auto”指的是自动统计，无需代码干预
        MobclickAgent.onPause(this);
    }

    /**
	 * 
	 * 方法描述:初始化视图
	 * 
	 */
    private void init() {
        rlMeetinglistTop = (RelativeLayout) findViewById(R.id.rl_meetinglist_top);

        bBack = (Button) findViewById(R.id.bt_metting_list_back);
        bBack.setOnClickListener(this);
        tvMeetingfunc = (TextView) findViewById(R.id.tv_meetingfunc);
        tvMeetingfunc.setText(getResources().getString(
                R.string.str_tv_meeting_manager));

        // The activity itself is passed as the gesture listener, so detected flings reach the
        // onFling override below.
        gestureDetector = new GestureDetector(this, this);

        ll_meetingList = new ArrayList<LinearLayout>();
        mTypeItemViewList = new ArrayList<CommonHorizontalNavItemView>();

        moreViews = new ArrayList<PageInnerLoadingView>();
        moreViews.clear();
        // The nav strip scroll view, the ViewPager and the nav container all come from the
        // activity's content view, so a layout holding these ids must be set before init runs.
        hsv_meetingTypeList = (HorizontalScrollView) findViewById(R.id.hsv_common_horizontal_slide_nav);

        vp_meetingTypeList = (ViewPager) findViewById(R.id.vp_meetingTypeList);
        vp_meetingTypeList.setOnPageChangeListener(this);//注册页面切换监听器

        // The type names come back in meetingTypeCallback, which builds the nav items and pages
        // from them.
        getMeetingType();//获取会议类别集合
    }

    /**
     * 方法描述:初始化底部刷新
     */
    private PageInnerLoadingView initMoreDataLoadingProgressView() {
        PageInnerLoadingView temp = new PageInnerLoadingView(this);
        // The id keeps only the low 32 bits of the clock value; onClick compares it only against
        // the current page's footer, so ids repeated across pages do not mix up footer clicks.
        int id = (int) System.currentTimeMillis();
        temp.setId(id);
        temp.setPadding(0, 31, 0, 31);
        temp.setGravity(Gravity.CENTER);
        // Starts in the idle "click to load more" state; getMoreData makes the same call with the
        // third argument true to show the loading state.
        temp.showPage(getString(R.string.str_tip_click_load_more), false,
                false);
        temp.setOnClickListener(this);
        return temp;
    }

    @Override
    public void meetingTypeCallback(List<String> meetingTypeList) {
        mTypeNavLayout = (LinearLayout) findViewById(R.id.ll_common_horizontal_slide_nav_container);
        // The loop bound is getMeetingTypeCount, not the list size, so meetingTypeList must hold
        // at least that many names.
        for (int i = 0; i < getMeetingTypeCount(); i++) {
            CommonHorizontalNavItemView navItemView = new CommonHorizontalNavItemView(
                    this);
            navItemView.setNavItemOnClickListener(this);
            navItemView.setTitelText(meetingTypeList.get(i));
            mTypeNavLayout.addView(navItemView.getNavItemView());

            mTypeItemViewList.add(navItemView);
            // Page 0 is shown first, so only the first nav item starts highlighted.
            if (i == 0) {
                setSelectedNavItemStyle(i);
            }

            /* -----加载列表数据------ */
            LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(
                    R.layout.adapter_meetingview, null);
            MyListView tlv = (MyListView) ll
                    .findViewById(R.id.lv_refreshablemeetinglist);

            //注意：！在添加listView之前先添加它的footeView
            PageInnerLoadingView temp = initMoreDataLoadingProgressView();
            // moreViews, mTypeItemViewList and ll_meetingList are filled in the same order, so
            // index i in each refers to the same meeting type.
            moreViews.add(temp);
            // The adapter is attached later, in meetingListCallback when isFirst is true, so the
            // footer is already in place at that point.
            tlv.addFooterView(temp);

            ll_meetingList.add(ll);
        }
        mTypeNavLayout.setVisibility(View.VISIBLE);

        ViewPagerAdapter meetingTypelistAdapter = new ViewPagerAdapter(
                ll_meetingList);
        vp_meetingTypeList.setAdapter(meetingTypelistAdapter);
        // The index is set first because initListInnerLoading reads it to bind page 0's views
        // before page 0's list is requested.
        setCurrentPageIndex(0);
        // 会议内容列表刷新
        initListInnerLoading();
        getMeetingList(getCurrentPageIndex());
    }

    /**
     * 方法描述: 链接导航条覆写方法
     *
     * @param v
     */
    @Override
    public void NavItemOnClick(View v) {
        // 页面未初始化完成时不处理点击，防止空指针
        if (vp_meetingTypeList == null || ll_meetingList == null
                || ll_meetingList.get(getCurrentPageIndex()) == null)
            return;

        // The nav views were added to the container in page order, so the child index of the
        // clicked view is also its page index.
        int index = mTypeNavLayout.indexOfChild(v);

        resetNavItemTextColor();
        setCurrentPageIndex(index);
        setSelectedNavItemStyle(index);
        // If the page actually changes, onPageSelected also runs; unless isOnClick is set, it
        // reloads that page's list.
        vp_meetingTypeList.setCurrentItem(index);

        //内容列表刷新
        initListInnerLoading();
    }

    /**
     * 方法描述: 初始化页面和adapter
     */
    @Override
    public void meetingListCallback(MeetingListAdapter adapter, boolean isFirst) {
        // A null list means no page has been bound yet, so the result is dropped.
        if (lv_refreshableMeetingList != null) {
            // On the first result the adapter and all listeners are attached once; later results
            // only refresh the data of the adapter already attached.
            if (isFirst) {
                lv_refreshableMeetingList.setDividerHeight(0);
                lv_refreshableMeetingList.setCacheColorHint(0);
                lv_refreshableMeetingList
                        .setAdapter(getMeetingListAdapter());
                lv_refreshableMeetingList.setOnItemClickListener(this);
                lv_refreshableMeetingList.setOnScrollListener(this);
                lv_refreshableMeetingList.setOnMoreListener(this);
                lv_refreshableMeetingList.setOnRefreshListener(this);
            } else {
                getMeetingListAdapter().notifyDataSetChanged();
            }

            //底部刷新页面赋值
            if (moreView != null
                    && lv_refreshableMeetingList.getFooterViewsCount() != 0) {
                if (!isShowMore()) {
                    moreView.stopLoadingAnimation();
                    lv_refreshableMeetingList.removeFooterView(moreView);
                } else {
                    moreView.showPage(getString(R.string.str_tip_click_load_more), false, false);
                }
            }

        }

    }

    /**
     * 方法描述:重置导航条字体颜色
     *
     */
    private void resetNavItemTextColor() {
        // Clears the highlight on every item, so that a following setSelectedNavItemStyle leaves
        // exactly one item highlighted.
        int size = mTypeItemViewList.size();
        if (size == 0)
            return;

        for (int i = 0; i < size; i++) {
            mTypeItemViewList.get(i).setUnselectNavItemStyle();
        }
    }

    /**
     * 方法描述: 设置导航条样式
     */
    private void setSelectedNavItemStyle(int index) {
        // index must lie within mTypeItemViewList; it is the page index, because the items were
        // added in page order.
        mTypeItemViewList.get(index).setSelectedNavItemStyle();
    }

    @Override
    public void onPageSelected(int position) {

        Logger.print("", " onPageSelected ");

        // 点击之后跳过一次页面选中处理
        if (isOnClick) {
            isOnClick = false;
        } else {
            // 还原个人的刷新
            if (lv_refreshableMeetingList != null) {
                // Ends any pull-to-refresh still shown on the outgoing page's list before the
                // shared fields are rebound to the new page.
                lv_refreshableMeetingList.onRefreshComplete();
            }

            resetNavItemTextColor();
            if (position < getMeetingTypeCount()) {
                setSelectedNavItemStyle(position);
                // The index must be set before initListInnerLoading reads it, and the views must
                // be bound before getMeetingList, so the callbacks land on the new page.
                setCurrentPageIndex(position);
                moveSrollBar(position);
                initListInnerLoading();
                Logger.print("onPageSelected", "curPageIndex = "
                        + this.getCurrentPageIndex());
                //根据当前页进行列表加载
                getMeetingList(getCurrentPageIndex());
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 
     * 方法描述:将导航滑动条滚动到当前页对应的导航项位置
     * 
     * 传递参数: 当前页
     * 
     */
    private void moveSrollBar(int currentPageIndex) {
        // Sums the widths of the nav items before the target, so the selected item's left edge is
        // scrolled to the strip's left edge. For example, widths 120, 90 and 150 with index 2 give
        // 120 + 90 = 210. Items that have not been laid out yet report width 0.
        int scrollDistance = 0;
        for (int i = 0; i < currentPageIndex; i++) {
            scrollDistance += mTypeNavLayout.getChildAt(i)
                    .getWidth();
        }
        hsv_meetingTypeList.smoothScrollTo(scrollDistance, 0);
    }

    @Override
    public void onClick(View v) {
        // Set on every click, including the back button and footer taps; onPageSelected consumes
        // it.
        isOnClick = true;

        if (v.getId() == R.id.bt_metting_list_back) {
            backView();
        }
        // The inner panel retries only while its spinner is hidden, that is, while it shows the
        // error or no-data text instead of the loading animation.
        if (R.id.ll_meetinglist_page_inner_loading == v.getId()
                && !ivListInnerLoading.isShown()) {
            againGetMeetingList();
        }

        // A footer tap while its animation is running is ignored, so a second next-page request is
        // not sent while one is in progress.
        if (moreView != null
                && v.getId() == moreView.getId()
                && !moreView
                .isAnimationRunning()) {

            getMoreData();
            getNext();
        }

    }

    @Override
    public void onBackClick(View v) {
        backView();
    }

    /**
     * 
     * 方法描述:显示内部刷新
     *
     */
    @Override
    public void showPageInnerLoadingCallback() {
        if (ll_meetingList != null && lv_refreshableMeetingList != null) {
            // The list and the panel are swapped only if the panel is not already visible; the
            // spinner and text below are reset in either case.
            if (!llListInnerLoading.isShown()) {
                lv_refreshableMeetingList.setVisibility(View.GONE);
                llListInnerLoading.setVisibility(View.VISIBLE);
            }
            ivListInnerLoading.setVisibility(View.VISIBLE);
            tvListNoDataOrErrorText.setText(getResources().getString(
                    R.string.str_tv_loading_text));
            // AnimationDrawable.start does nothing while the animation is running, so it is
            // stopped first to restart from the first frame.
            if (mListInnerLoadingAnim.isRunning()) {
                mListInnerLoadingAnim.stop();
            }
            mListInnerLoadingAnim.start();
        }

    }

    /**
     * 
     * 方法描述:初始化list內部刷新頁面
     * 
     */
    private void initListInnerLoading() {
        // Rebinds every shared view field to the current page; all list, loading and error
        // callbacks then operate on these.
        LinearLayout listInnerView = ll_meetingList.get(getCurrentPageIndex());
        lv_refreshableMeetingList = ((MyListView) listInnerView
                .findViewById(R.id.lv_refreshablemeetinglist));

        //底部刷新的控件更新
        moreView = moreViews.get(getCurrentPageIndex());

        llListInnerLoading = (LinearLayout) listInnerView
                .findViewById(R.id.ll_meetinglist_page_inner_loading);
        llListInnerLoading.setOnClickListener(this);
        ivListInnerLoading = (ImageView) llListInnerLoading
                .findViewById(R.id.iv_page_inner_loading);
        // measure(0, 0) measures with an UNSPECIFIED spec, which gives the image's natural height
        // before layout; the text is given the same height so the panel keeps its size when the
        // spinner is hidden.
        ivListInnerLoading.measure(0, 0);
        int height = ivListInnerLoading.getMeasuredHeight();

        tvListNoDataOrErrorText = (TextView) llListInnerLoading
                .findViewById(R.id.tv_page_inner_loading_text);
        tvListNoDataOrErrorText.setHeight(height);
        // The image's background must be an AnimationDrawable, or this cast throws.
        mListInnerLoadingAnim = (AnimationDrawable) ivListInnerLoading
                .getBackground();
    }

    /**
     * 
     * 方法描述:关闭页面内部刷新动画
     * 
     */
    @Override
    public void dismissPageInnerLoadingCallback() {
        // mListInnerLoadingAnim is assigned together with llListInnerLoading in
        // initListInnerLoading, so it is non-null whenever this check passes.
        if (lv_refreshableMeetingList != null && llListInnerLoading != null) {
            lv_refreshableMeetingList.setVisibility(View.VISIBLE);
            llListInnerLoading.setVisibility(View.GONE);
            mListInnerLoadingAnim.stop();
        }
    }

    /**
     * 方法描述:会议列表获取失败回调
     */
    public void getMeetingListErrCallback() {
        // If the inner panel is showing, the error happened on the first load and the message goes
        // there; otherwise it happened while paging and goes to the footer, provided the footer is
        // still attached.
        if (llListInnerLoading != null
                && llListInnerLoading.isShown()) {
            //内部刷新显示错误提示
            ivListInnerLoading.setVisibility(View.GONE);
            tvListNoDataOrErrorText.setText(getResources().getString(
                    R.string.str_tv_get_data_err_text));
        } else if (lv_refreshableMeetingList != null
                && lv_refreshableMeetingList.getFooterViewsCount() != 0
                && moreView != null) {
            //底部刷新
            moreView.showPage(getString(R.string.str_tv_get_data_err_text), false, false);
        }

    }

    /**
     * 方法描述: 会议列表没有数据
     */
    @Override
    public void noMeetingListData_callback() {

        // Has no null checks, so initListInnerLoading must already have bound the current page.
        lv_refreshableMeetingList.setVisibility(View.GONE);
        llListInnerLoading.setVisibility(View.VISIBLE);

        ivListInnerLoading.setVisibility(View.GONE);
        tvListNoDataOrErrorText.setText(getResources().getString(
                R.string.str_tv_no_meeting_data_text));
    }

    /**
     * 方法描述:下拉刷新错误回调
     */
    @Override
    public void meetingReflashErrCallback() {
        Logger.print("myError", "meetingReflashErr_callback()");
        // Same panel-or-footer choice as getMeetingListErrCallback, but llListInnerLoading is read
        // before any null check.
        if (llListInnerLoading.isShown()) {
            ivListInnerLoading.setVisibility(View.GONE);
            tvListNoDataOrErrorText.setText(getResources().getString(
                    R.string.str_tv_get_data_err_text));
        } else if (lv_refreshableMeetingList != null
                && lv_refreshableMeetingList.getFooterViewsCount() != 0
                && moreView != null) {
            //底部刷新
            moreView.showPage(getString(R.string.str_tv_get_data_err_text), false, false);
        }

    }

    /*
     * 会议条目选中监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Logger.print("onItemClick", "pos = " + position);
        // The list position is passed as is; changeToMeetingDetail maps it to a meeting.
        changeToMeetingDetail(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    /*
     * 监听左右滑动事件
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // 仅在第一页时交给父类处理左右滑动
        if (getCurrentPageIndex() == 0) {
            // Only page 0 passes the fling on to the superclass; on other pages false reports it
            // as not consumed.
            return super.onFling(e1, e2, velocityX, velocityY);
        } else
            return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both calls run before super.onKeyDown still receives the back key.
            stopDialog();
            backView();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * 方法描述: 滑动停止且到达列表底部时加载下一页
     * <p>
     * 参数说明
     *
     * @param view        列表
     * @param scrollState 滑动状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so with 20 meetings and one footer this fires when
        // position 20 is visible at rest. A list short enough to fit on screen also fires on any
        // scroll stop.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {

            // getMoreData only changes the footer when more pages exist; getNext is called
            // regardless.
            getMoreData();
            // 向后台请求下个page数据
            getNext();
        }
    }

    /**
     * 方法描述: 显示底部加载中状态
     */
    private void getMoreData() {
        if (moreView != null
                && isShowMore()) {
            // Third argument true puts the footer into its loading state; onClick checks that
            // animation to ignore further taps.
            moreView.showPage(getString(R.string.str_tv_loading_text), false, true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*-----------------内存回收------------------*/
        vp_meetingTypeList = null;
        hsv_meetingTypeList = null;
        ll_meetingList = null;
        lv_refreshableMeetingList = null;
        gestureDetector = null;
        llListInnerLoading = null;
        ivListInnerLoading = null;
        mListInnerLoadingAnim = null;
        tvListNoDataOrErrorText = null;

        moreViews = null;
        moreView = null;
    }

    @Override
    public void notifyNoticeListChanged() {
        // Only a pull-to-refresh started in onRefresh ends the list's refresh state here.
        if (isTopRefresh()) {
            // 下拉刷新时结束刷新状态
            lv_refreshableMeetingList.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Marks this load as a top refresh so notifyNoticeListChanged ends the pull-to-refresh
        // state when the list updates.
        setIsTopRefresh(true);

        int tab = getCurrentPageIndex();
        // Reloads only the tab currently shown.
        refreshMeetingList(tab);
    }

    @Override
    public void onMoreRefresh() {
    }

}
