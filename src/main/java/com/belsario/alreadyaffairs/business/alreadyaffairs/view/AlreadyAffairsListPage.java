/*
 * Lists handled or closed affairs, chosen by the "StrName" intent extra. "已办事宜" sends type code
 * "1" and "办结事宜" sends "2" to every request; any other value loads nothing. The
 * AlreadyAffairsListFun superclass pages the data and reports through callbacks, and its flags
 * isTopRefresh, isShowMore and isLoadError decide when requests go out and whether the footer is
 * shown. A full-page panel covers the first load, the empty state and errors. A footer view
 * (moreView) shows load-more progress and errors, and MyListView supplies pull-to-refresh.
 * onResume reports the page to MobclickAgent and clears the list when a shared flag is set.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.view;

import android.content.Intent;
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

import com.umeng.analytics.MobclickAgent;
import com.belsario.alreadyaffairs.R;
import com.belsario.alreadyaffairs.business.alreadyaffairs.controller.AlreadyAffairsListFun;
import com.belsario.core.data.ComData;
import com.belsario.core.view.MyListView;

/**
 * @ClassName: AlreadyAffairsListPage
 * @Description: 已办事宜列表触发类为AlreadyAffairsListPage.java
 *
 */
public class AlreadyAffairsListPage extends AlreadyAffairsListFun implements
        View.OnClickListener, AbsListView.OnScrollListener, MyListView.OnMoreListener, MyListView.OnRefreshListener,
        View.OnTouchListener, AdapterView.OnItemClickListener {
    private ImageButton bt_back = null;
    
    //已办事宜列表
    private MyListView lv_affairsList = null;
    // 表尾加载更多
    private View moreView = null;
    // 表尾的加载更多动画
    private AnimationDrawable mMoreLoadingAnim = null;
    /**
     * Full-page panel for first load, no data and load errors; tapping it retries when its image
     * is hidden.
     */
    private LinearLayout ll_pageInnerLoading = null;//加载中
    private ImageView iv_pageInnerLoading = null;//加载中
    private AnimationDrawable mInnerLoadingAnim = null;//加载中
    private TextView tv_noDataOrErr_text = null;//错误状态
    /**
     * Animated image in the footer: visible while loading more and INVISIBLE after a failure.
     */
    private ImageView ivMoreLoading = null;
    private TextView tvMoreLoadingText = null;
    private TextView tv_title;
    /**
     * Page name passed to MobclickAgent; onResume and onPause must use the same value.
     */
    private final String mPageName = "AlreadyAffairsListPage";
    /**
     * Type selector read from the intent; every request branches on it.
     */
    private String modlename;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消标题显示
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 为该Activity显示布局文件
        setContentView(R.layout.page_alreadyaffairs_list);
        // 初始化所有订件
        this.init();
        // 事件侦听
        this.setEventHandler();
        Intent receiverIntent = getIntent();
        if (receiverIntent != null) {
            modlename = receiverIntent.getStringExtra("StrName");
        }
        // Calling equals on the literal means a missing extra (null) matches neither branch
        // instead of throwing.
        if ("已办事宜".equals(modlename)) {
            tv_title.setText(getResources().getString(R.string.app_yibanaffairs));
            // 获取事宜列表数据
            initAffairsList("1");
        } else if ("办结事宜".equals(modlename)) {
            tv_title.setText(getResources().getString(R.string.app_banjieaffairs));
            // 获取事宜列表数据
            initAffairsList("2");
        }
    }

    /**
     * 初始化所有订件
     */
    private void init() {
        // 返回
        bt_back = (ImageButton) this.findViewById(R.id.b_back);
        // 已办事宜列表
        lv_affairsList = (MyListView) this.findViewById(R.id.lv_affairsList);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        lv_affairsList.setDividerHeight(0);
        // A zero cache colour hint is transparent, so rows are not filled with the default colour
        // while scrolling.
        lv_affairsList.setCacheColorHint(0);
        lv_affairsList.setOnItemClickListener(this);

        //滚动加载更多
        moreView = this.getLayoutInflater().inflate(
                R.layout.item_affairs_list_more, null);
        // Removes the inflated background so the footer shows the list's own background.
        moreView.setBackgroundDrawable(null);
        ivMoreLoading = (ImageView) moreView
                .findViewById(R.id.iv_affairs_list_more_loading);
        tvMoreLoadingText = (TextView) moreView
                .findViewById(R.id.tv_affairs_list_more_text);
        // Requires an animation-list background on the footer image, or this cast throws.
        mMoreLoadingAnim = (AnimationDrawable) ivMoreLoading.getBackground();

        //正在加载中...
        ll_pageInnerLoading = (LinearLayout) this
                .findViewById(R.id.ll_page_inner_loading);
        iv_pageInnerLoading = (ImageView) ll_pageInnerLoading
                .findViewById(R.id.iv_page_inner_loading);
        //获取ivLoading的实际高度
        iv_pageInnerLoading.measure(0, 0);
        // Measured with UNSPECIFIED specs before layout; the status text gets this height.
        final int height = iv_pageInnerLoading.getMeasuredHeight();
        tv_noDataOrErr_text = (TextView) findViewById(R.id.tv_page_inner_loading_text);
        tv_noDataOrErr_text.setHeight(height);
        mInnerLoadingAnim = (AnimationDrawable) iv_pageInnerLoading
                .getBackground();
    }

    /**
     * 事件侦听
     */
    private void setEventHandler() {
        bt_back.setOnClickListener(this);
        lv_affairsList.setOnMoreListener(this);
        lv_affairsList.setOnRefreshListener(this);
        // The touch listener lets onTouch attach or remove the footer before MyListView handles
        // the gesture.
        lv_affairsList.setOnTouchListener(this);
        ll_pageInnerLoading.setOnClickListener(this);
        // onClick matches the footer by R.id.rl_affairs_list_more, so the footer's root view must
        // carry that id.
        moreView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 返回
        if (v.getId() == R.id.b_back) {
            this.back();
        }
        // 重新加载
        if (v.getId() == R.id.ll_page_inner_loading
                && !iv_pageInnerLoading.isShown()) {
            // Reached only when the panel image is hidden, that is in the error or no-data state.
            com.belsario.core.utils.Logger.print("zhc", "againGetAffairsList()~~~~~~~~~");
            if ("已办事宜".equals(modlename)) {
                againGetAffairsList("1");
            } else if ("办结事宜".equals(modlename)) {
                againGetAffairsList("2");
            }
        }
        // A tap on the footer (for example after a load-more error) restores the spinner and
        // loading text, then asks for the next page.
        if (v.getId() == R.id.rl_affairs_list_more) {
            ivMoreLoading.setVisibility(View.VISIBLE);
            tvMoreLoadingText.setText(this.getString(R.string.msg_loadWord));
            if ("已办事宜".equals(modlename)) {
                againtGetMoreAffairsList("1");
            } else if ("办结事宜".equals(modlename)) {
                againtGetMoreAffairsList("2");
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull is ignored while a top refresh is running. Otherwise the flag is set and the
        // start page reset before reloading the first page.
        if (!this.isTopRefresh()) {
            ivMoreLoading.setVisibility(View.VISIBLE);
            tvMoreLoadingText.setText(this.getString(R.string.msg_loadWord));
            this.setIsTopRefresh(true);
            this.reSetCurrStartPage();
            if ("已办事宜".equals(modlename)) {
                getAffairsList("1");
            } else if ("办结事宜".equals(modlename)) {
                getAffairsList("2");
            }
            com.belsario.core.utils.Logger.print("zhc", "onRefresh()~~~~~~~~~");
        }
    }

    @Override
    public void onMoreRefresh() {
        // Loads the next page only when more pages exist and the last load did not fail.
        if (this.isShowMore() && !this.isLoadError()) {
            if (!mMoreLoadingAnim.isRunning()) {
                mMoreLoadingAnim.start();
            }
            if ("已办事宜".equals(modlename)) {
                getAffairsList("1");
            } else if ("办结事宜".equals(modlename)) {
                getAffairsList("2");
            }
            com.belsario.core.utils.Logger.print("zhc", "加载更多~~~~~");
        }
    }

    @Override
    public void updateAffairsList_CallBack() throws Exception {
        if (lv_affairsList != null) {
            // Once no more pages remain, the footer and its animation go away; the count check
            // avoids removing a footer that is not attached.
            if (!this.isShowMore()) {
                if (lv_affairsList.getFooterViewsCount() != 0) {
                    mMoreLoadingAnim.stop();
                    lv_affairsList.removeFooterView(moreView);
                }

            }
            // The count stays zero until an adapter is attached, so the first successful load sets
            // the adapter and later loads only notify it.
            if (lv_affairsList.getCount() == 0) {

                lv_affairsList.setAdapter(this.getAffairsListAdapter());
            } else {
                this.notifyAffairsListChanged();
            }
            // Ends the pull-to-refresh state after either branch.
            lv_affairsList.onRefreshComplete();
        }
    }

    @Override
    public void updateAffairsListErr_CallBack() {
        // If the first load fails while the panel is up, the image is hidden so that a tap on the
        // panel retries.
        if (ll_pageInnerLoading.isShown()) {
            iv_pageInnerLoading.setVisibility(View.GONE);
            tv_noDataOrErr_text
                    .setText(getResources().getString(
                            R.string.str_tv_get_data_err_text));

        } else if (lv_affairsList != null) {
            // A failed top refresh ends the pull, clears the flag so a new pull is accepted, calls
            // setCacheStartPageForStartPage, and shows the error in the footer.
            if (this.isTopRefresh()) {
                lv_affairsList.onRefreshComplete();
                this.setIsTopRefresh(false);
                this.setCacheStartPageForStartPage();
                mMoreLoadingAnim.stop();
                ivMoreLoading.setVisibility(View.INVISIBLE);
                tvMoreLoadingText.setText(this
                        .getString(R.string.str_tv_get_data_err_text));
            } else {
                // A failed load-more shows the error in the footer only if the footer is attached;
                // a tap on it then retries through onClick.
                if (lv_affairsList.getFooterViewsCount() != 0) {
                    mMoreLoadingAnim.stop();
                    ivMoreLoading.setVisibility(View.INVISIBLE);
                    tvMoreLoadingText.setText(this
                            .getString(R.string.str_tv_get_data_err_text));
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean bo = false;
        if (v.getId() == R.id.lv_affairsList) {
            // On ACTION_DOWN outside a refresh, the footer is attached if more pages exist and
            // none is attached; otherwise the footer animation is started. During a refresh the
            // footer is removed once no more pages exist.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!this.isTopRefresh()) {
                    if (this.isShowMore()
                            && lv_affairsList.getFooterViewsCount() == 0) {
                        if (this.isShowMore()) {
                            lv_affairsList.addFooterView(moreView);
                        }

                    } else {
                        mMoreLoadingAnim.start();
                    }
                } else {
                    if (!this.isShowMore()) {
                        if (lv_affairsList.getFooterViewsCount() != 0) {
                            mMoreLoadingAnim.stop();
                            lv_affairsList.removeFooterView(moreView);
                        }

                    }
                }
            }

            if (lv_affairsList != null) {
                // The event is forwarded to the list and its result returned, so the list still
                // scrolls and pulls; touches on other views return false.
                bo = lv_affairsList.onTouchEvent(event);
            }
        }
        return bo;
    }

    @Override
    public void noAffairsListData_callback() {
        // The list field is nulled in onDestroy, so late callbacks return here.
        if (lv_affairsList == null) {
            return;
        }
        // The empty state hides the list and shows the no-data text without the image, so a tap on
        // the panel reloads.
        lv_affairsList.setVisibility(View.GONE);
        ll_pageInnerLoading.setVisibility(View.VISIBLE);
        iv_pageInnerLoading.setVisibility(View.GONE);
        tv_noDataOrErr_text.setText(getResources().getString(
                R.string.str_tv_no_affairs_data_text));
    }

    @Override
    public void showPageInnerLoading_callback() {
        if (ll_pageInnerLoading != null) {

            iv_pageInnerLoading.setVisibility(View.VISIBLE);
            tv_noDataOrErr_text.setText(getResources().getString(
                    R.string.str_tv_loading_text));
            // Started here for loads triggered after the window already has focus; the first load
            // relies on onWindowFocusChanged.
            mInnerLoadingAnim.start();

        }
    }

    @Override
    public void dismissPageInnerLoading_callback() {
        if (lv_affairsList != null && ll_pageInnerLoading != null) {
            lv_affairsList.setVisibility(View.VISIBLE);
            ll_pageInnerLoading.setVisibility(View.GONE);
            mInnerLoadingAnim.stop();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Fires when scrolling stops with the last row visible, for example last visible
            // position 20 of 21 rows.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // 处理逻辑,例如弹出加载更多..
                if (this.isShowMore() && !this.isLoadError()) {
                    mMoreLoadingAnim.start();
                    // 在此处给listView追加数据
                    if ("已办事宜".equals(modlename)) {
                        againGetAffairsList("1");
                    } else if ("办结事宜".equals(modlename)) {
                        againGetAffairsList("2");
                    }
                    com.belsario.core.utils.Logger.print("zhc", "加载更多~~~~~");
                }

            }
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        com.belsario.core.utils.Logger.print("", "onScroll() visibleItemCount=" + visibleItemCount);
        // Stores the visible row count for the superclass's paging.
        this.setCurrVisibleItemCount(visibleItemCount);

    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
        // List positions are one ahead of the data index, so position 1 opens item 0.
        changeToDetail(position - 1);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A drawable animation cannot run before the window is attached, so it is (re)started when
        // focus arrives with the panel showing.
        if (hasFocus && ll_pageInnerLoading.isShown()) {
            if (mInnerLoadingAnim.isRunning()) {
                mInnerLoadingAnim.stop();
                mInnerLoadingAnim.start();
            } else {
                mInnerLoadingAnim.start();
            }
        }
    }

    /**
     * (non-Javadoc)
     *
     * @Description: 监听手机按键返回事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.back();
        }
        // The event is not consumed, so the default back handling also runs.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPageEnd/onPause calls in onPause.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this); //统计时长
        // Shared flag in the ComData singleton; it is reset before the list is cleared so the
        // clearing happens once per time it is set.
        if (ComData.getInstance().isAffairsSuggestionSuccess) {
            //有事宜意见,刷新列表
            ComData.getInstance().isAffairsSuggestionSuccess = false;
            this.cleanAffairsListAdapterData();
            // Notifies the adapter that its data was cleared, which empties the visible list.
            this.notifyAffairsListChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the list makes the null checks in the update, no-data and dismiss callbacks skip
        // work after destruction.
        bt_back = null;
        lv_affairsList = null;
        modlename = null;
    }

}
