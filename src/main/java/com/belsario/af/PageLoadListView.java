/*
 * Hosts a list that loads its data one page at a time through an IPllvCallbak. startLoading asks
 * for page 0 behind a full-size loading view, pulling down asks for page 0 again, and reaching or
 * clicking the footer asks for the next page. The callback fills the shared BaseAdapter and then
 * calls afterPageLoaded, which shows the list on page 0, refreshes the adapter, and keeps or
 * removes the footer. mPageIndex holds the page last requested and steps back on failure so the
 * next request retries it. setListViewAdapter and setCallback must be called before loading
 * starts.
 */
package com.belsario.af;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belsario.core.R;
import com.belsario.core.view.MyListView;
import com.belsario.core.view.PageInnerLoadingView;

public class PageLoadListView extends LinearLayout {
    
    /**
     * 页加载中的状态
     */
    public static final int PAGE_LOADING_STATUS_LOADING = 0;
    /**
     * 页加载完成的状态
     */
    public static final int PAGE_LOADING_STATUS_LOADED = 1;
    
    /**
     * Sentinel for a state where no page has been requested yet; loadNextPage increments from it,
     * so a refresh starting here asks for page 0.
     */
    private static final int PAGE_START_INIT = -1;
    
    /**
     * Index of the first page; afterPageLoaded treats any result at this index as the end of an
     * initial load or a refresh.
     */
    private static final int PAGE_START_INDEX = 0;
    
    private Context mContext = null;
    
    // 页加载成功、加载失败和正在加载的视图
    private PageInnerLoadingView loadingview = null;

    // 加载更多的视图
    private PageInnerLoadingView footerprogressview = null;

    // 下拉刷新列表视图
    private MyListView datalistview = null;
    
    // 列表数据
    private BaseAdapter mListviewAdapter = null;
    
    /**
     * 列表视图下拉刷新是否已完成
     */
    private boolean isListviewPullToRefreshCompleted = true;
    
    /**
     * 是否为最后一页
     */
    private boolean isLastPageLoaded = false;
    
    /**
     * 加载更多的提示语
     */
    private String mLoadingClickTip = "上拉加载更多";
    
    /**
     * 加载失败的提示语
     */
    private String mLoadingErrTip = "加载失败，点击重新加载";
    
    /**
     * 加载索引
     */
    private int mPageIndex = PAGE_START_INIT; 
    
    /**
     * The index of the last page shown when a pull-to-refresh began; a failed refresh keeps
     * paging on from it.
     */
    private int mPageIndexBeforeRefresh = PAGE_START_INIT;
    
    /**
     * 页加载中一些列表业务回调
     */
    private IPllvCallbak mPageLoadMethod = null;
    
    /**
     * 列表下拉提示监听器
     */
    private MyListView.OnRefreshListener mListViewRefreshListener = new MyListView.OnRefreshListener() {

        // Remembers the page reached so that a failed refresh can restore it, then restarts from
        // -1 so that loadNextPage requests page 0. Clearing the flag holds back footer loads until
        // afterPageLoaded sees page 0 again.
        @Override
        public void onRefresh() {
            mPageIndexBeforeRefresh = mPageIndex;
            mPageIndex = PAGE_START_INIT;
            isListviewPullToRefreshCompleted = false;
            isLastPageLoaded = false;
            loadNextPage();
        }
    };

    /**
     * 列表上拉提示监听器
     */
    private MyListView.OnMoreListener mListViewMoreListener = new MyListView.OnMoreListener()
    {
        // Fired when the list reaches its end; loadMore decides whether a request is actually
        // made.
        @Override
        public void onMoreRefresh() {
            loadMore();
        }
    };
    
    /**
     * 视图被点击监听器
     */
    private OnClickListener mViewClickListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // The two clickable views are told apart by id. The full-size view restarts loading,
            // which is how its error text leads to a retry, and the footer asks for the next page.
            if(v.getId() == loadingview.getId())
            {
                startLoading();
            }
            else if(v.getId() == footerprogressview.getId())
            {
                loadMore();
            }
        }
    };
    
    /**
     * 列表数据条目被点击监听器
     */
    private AdapterView.OnItemClickListener mListviewItemClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view,
                                int position,
                                long id)
        {
            // Passed straight to the callback, so setCallback must have been called before any
            // item can be clicked.
            mPageLoadMethod.listItemClick(PageLoadListView.this, mListviewAdapter, parent, view, position, id);
        }
    };

    /**
     * Every constructor inflates the layout and wires the listeners through init, so the child
     * views exist right after construction.
     */
    public PageLoadListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PageLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    
    @SuppressLint("NewApi")
    public PageLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }
    
    /**
     * 创建进度条、更多视图
     * @return 
     *      返回实例
     */
    private PageInnerLoadingView createProgressView()
    {
        PageInnerLoadingView temp = new PageInnerLoadingView(mContext);

        // The footer is built in code rather than inflated, so it gets its id here from the
        // current time (the cast keeps the low 32 bits), and the click listener compares against
        // that id.
        int id = (int)System.currentTimeMillis();
        temp.setId(id);

        // 页面内填充
        temp.setPadding(0,
                        31,
                        0,
                        31);

        // 内容居中
        temp.setGravity(Gravity.CENTER);

        return temp;
    }
    
    /**
     * 初始化页面及内部视图控件
     */
    private void init()
    {
        // 将页面布局填充到父容器
        View child = LayoutInflater.from(mContext).inflate(R.layout.af_pageload_listview, this);

        // 获取页面加载成功、加载失败和正在加载的视图
        loadingview = (PageInnerLoadingView)child.findViewById(R.id.af_pageloading);
        // 绑定视图点击监听事件
        loadingview.setOnClickListener(mViewClickListener);
        
        // 获取列表
        datalistview = (MyListView)child.findViewById(R.id.af_refreshablelist);
        //绑定列表下拉监听
        datalistview.setOnRefreshListener(mListViewRefreshListener);
        //绑定列表上拉监听
        datalistview.setOnMoreListener(mListViewMoreListener);
        //绑定列表条目点击监听
        datalistview.setOnItemClickListener(mListviewItemClickListener);
        
        // 获取加载更多的视图
        footerprogressview = createProgressView();

        // 绑定视图点击监听事件
        footerprogressview.setOnClickListener(mViewClickListener);
    }
    
    /**
     * 展示页加载中的提示信息
     * 
     * @param displayTxt
     *            提示信息
     * @param isDisappearProgress
     *            是否显示加载动画
     */
    private void showLoadingView(String displayTxt, boolean isDisappearProgress) {
        // Checking before setting skips redundant visibility changes; the list is hidden so that
        // only the loading or error text shows.
        int loadingviewVisibility = loadingview.getVisibility();
        // 显示加载进度文本信息
        if (loadingviewVisibility != View.VISIBLE) {
            loadingview.setVisibility(View.VISIBLE);
        }

        // startLoading passes an empty text with true for its loading animation, while
        // pageLoadFailed passes the error tip with false.
        loadingview.showPage(displayTxt, false, isDisappearProgress);

        int listviewVisibility = datalistview.getVisibility();
        // 隐藏数据列表
        if (listviewVisibility != View.GONE) {
            datalistview.setVisibility(View.GONE);
        }
    }
    
    /**
     * 展示数据列表
     */
    private void showListView()
    {
        // 只有停用加载动画而已，不改变加载进度信息
        loadingview.stopLoadingAnimation();

        // 隐藏加载
        int loadingviewVisibility = loadingview.getVisibility();
        if (loadingviewVisibility != View.GONE) {
            loadingview.setVisibility(View.GONE);
        }

        // 显示数据列表
        int listviewVisibility = datalistview.getVisibility();
        if (listviewVisibility != View.VISIBLE) {
            datalistview.setVisibility(View.VISIBLE);
        }

    }
    
    /**
     * 展示吐司提示
     * @param tip
     *      提示信息
     */
    private void showToast(String tip)
    {
        Toast.makeText(mContext, tip, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * 增加更多视图
     */
    private void addFooterView()
    {
        // Added only when the list has no footer at all, so a page-0 success after a refresh does
        // not add it twice. It also brings the footer back after removeFooterView dropped it on
        // the last page.
        int footercount = datalistview.getFooterViewsCount();
        if(footercount <= 0) {
            // 将其添加到列表视图的底部
            datalistview.addFooterView(footerprogressview);
        }
    }

    /**
     * 移除更多视图
     */
    private void removeFooterView()
    {
        // 停用加载动画，不会改变加载状态
        footerprogressview.stopLoadingAnimation();

        // 将其从列表视图底部移除
        datalistview.removeFooterView(footerprogressview);
    }
    
    /**
     * 获取当前页加载状态
     */
    public int getCurrentPageLoadingStatus()
    {
        // Reports loading while either the full-size view or the footer has its animation running;
        // both idle gives LOADED.
        boolean isStartLoading = loadingview.isAnimationRunning();
        boolean isFooterLoading = footerprogressview.isAnimationRunning();
        
        return !isStartLoading && !isFooterLoading ? PAGE_LOADING_STATUS_LOADED : PAGE_LOADING_STATUS_LOADING;
    }
    
    /**
     * 下拉刷新列表底部显示更多加载中的进度条
     */
    private void loadMore()
    {
        // 只要列表视图拥有更多视图且未在加载，就立即展示加载信息
        if(datalistview.getFooterViewsCount() > 0 && !footerprogressview.isAnimationRunning())
        {
            // 显示加载进度文本信息
            footerprogressview.showPage("", false, true);
            
            // During a pull-to-refresh the footer still starts its animation, but no page is
            // requested because mPageIndex is being reset to page 0. The footer is reset when
            // afterPageLoaded handles that refresh.
            if(isListviewPullToRefreshCompleted)
            {
                loadNextPage();
            }
        }
    }
    
    
    /**
     * 展示更多提示信息
     * @param displayTxt 提示信息
     * @param isAnimationAutoStop 是否显示加载动画
     */
    private void showFooterView(String displayTxt, boolean isAnimationAutoStop)
    {
        // After the last page the footer is no longer attached, and in that state tips passed here
        // are dropped.
        int footercount = datalistview.getFooterViewsCount();
        // 只有存在的时候才进行相关的操作
        if(footercount > 0)
        {
            int footerViewVisibility = footerprogressview.getVisibility();
            // 显示加载进度文本信息
            if (footerViewVisibility != View.VISIBLE) {
                footerprogressview.setVisibility(View.VISIBLE);
            }
            
            // 显示加载进度文本信息
            footerprogressview.showPage(displayTxt, false, isAnimationAutoStop);
        }
    }
    
    // @******************************访问方法****************************************@ //
    
    /**
     * 获取当前页码
     * @return
     *      返回当前加载的页码
     */
    public int getCurPageIndex() {
        // The page last requested, or the one before it after a failure; -1 before any load or
        // after a failed first load.
        return mPageIndex;
    }

    /**
     * 获取列表视图的适配器
     * @return 
     *      返回实例
     */
    public BaseAdapter getListViewAdapter() {
        return mListviewAdapter;
    }
    
    /**
     * 设置列表视图的适配器，有效实现显示实际数据，实际数据显示由适配器实体来决定
     * @param adapter
     *      适配器实例
     */
    public void setListViewAdapter(BaseAdapter adapter) {
        // Not bound to the list here; pageLoadSuccess binds it once page 0 has arrived, and
        // startLoading requires it to be set and empty.
        mListviewAdapter = adapter;
    }
    
    /**
     * 设置回调函数，页加载数据的回调函数，与应用息息相关
     * @param callback
     *      回调实例
     */
    public void setCallback(IPllvCallbak callback)
    {
        // Must be set before startLoading, a refresh or an item click, since each of these calls
        // it directly.
        mPageLoadMethod = callback;
    }
    
    // @*************************************页加载方法定义**************************************@ //
    
    /**
     * 立即加载页面，加载中。
     */
    public void startLoading() {
        // Loads only when the adapter is set and holds no rows; once rows exist, reloading is left
        // to pull-down.
        if (mListviewAdapter != null) {
            if (mListviewAdapter.getCount() <= 0)
            {
                int loadingviewVisibility = loadingview.getVisibility();
                
                // A visible view with a running animation means page 0 is already being fetched,
                // so a repeated click or call is ignored. The error state runs no animation, so it
                // allows a retry.
                boolean isShowProgress =
                        (loadingviewVisibility == View.VISIBLE) &&
                        loadingview.isAnimationRunning();

                // 处于不显示加载视图或者显示加载视图但动画结束，这两种状态下才进行加载页面操作
                if (!isShowProgress) {
                    // 加载开始页
                    mPageIndex = PAGE_START_INDEX;
                    
                    isLastPageLoaded = false;
                    
                    // 显示页面加载动画
                    showLoadingView("", true);
                    
                    // The callback must later call afterPageLoaded, which is what replaces the
                    // loading view with the list.
                    mPageLoadMethod.loadPage(this, mListviewAdapter, mPageIndex);
                }
            }
        } else {
            Log.e("== PageLoadListView.java ==",
                  "startLoading(). listview adapter can not be null.");
        }
    }
    
    /**
     * 加载下一页
     */
    private void loadNextPage()
    {
        // Serves both a refresh (-1 becomes 0) and loading more (for example, 2 becomes 3). The
        // index moves before the request so that afterPageLoaded sees the page it answers for.
        mPageIndex++;
        
        mPageLoadMethod.loadPage(this, mListviewAdapter, mPageIndex);
    }
    
    /**
     * 页加载完成后调用函数
     * @param isLoadSuccess
     *      正常加载完成，需要根据当前是否为最后一页加载还是正常页加载完成，true表示正常加载完成
     * @param isPreLoadPage
     *      是否为最后一页
     */
    public void afterPageLoaded(boolean isLoadSuccess, boolean isPreLoadPage)
    {
        // A result for page 0 ends a refresh, whether it came from pull-down or startLoading, and
        // re-enables footer loads. The list's refresh indicator is closed before success or
        // failure is handled.
        if(mPageIndex == PAGE_START_INDEX)
        {
            // 如果是开始页，则表示下拉刷新完成
            isListviewPullToRefreshCompleted = true;

            // 通知控件任务执行完毕，可以进行下一次刷新
            datalistview.onRefreshComplete();
        }

        // The last-page flag is recorded only for a successful load; a failure leaves it
        // unchanged.
        if (isLoadSuccess && isPreLoadPage) {
            isLastPageLoaded = true;
        }

        if (isLoadSuccess) {
            pageLoadSuccess(isPreLoadPage);
        } else {
            pageLoadFailed(isPreLoadPage);
        }
    }
    
    /**
     * 页加载成功
     * @param isLastPage
     *      是否为最后一页
     */
    private void pageLoadSuccess(boolean isLastPage)
    {
        // 开始页
        if (mPageIndex == PAGE_START_INDEX) {
            // 将更多视图添加到列表底部
            addFooterView();
            // 将列表与其适配器绑定，开始显示列表，适配器数据在回调中已经到位
            datalistview.setAdapter(mListviewAdapter);
            
            // 显示数据，删除加载提示视图
            showListView();
        }
        
        // Notified on every success so that rows appended for later pages appear; on page 0
        // setAdapter has just bound the adapter.
        mListviewAdapter.notifyDataSetChanged();

        // 最后一页，移除列表更多视图
        if (isLastPage) {
            // With the footer removed, loadMore does nothing until a later page-0 success adds it
            // back.
            removeFooterView();
        } else {
            // 显示更多提示视图，不显示加载动画
            showFooterView(mLoadingClickTip, false);
        }
    }
    
    /**
     * 页加载失败
     * @param isPreLoadPage
     *      是否为最后一页
     */
    private void pageLoadFailed(boolean isPreLoadPage)
    {
        // The first page failed with nothing to show, so the full-size view shows the error, and
        // clicking it calls startLoading again. The index falls from 0 to -1, and startLoading
        // sets it back to 0.
        if (mPageIndex == PAGE_START_INDEX && mListviewAdapter.getCount() == 0) {
            showLoadingView(mLoadingErrTip, false);
        } else {
            if (mPageIndex == PAGE_START_INDEX) {
                // A refresh failed while the old rows are still shown. A toast reports it, and the
                // index is restored so that, for example, a refresh started at page 2 leaves
                // mPageIndex at 2 after the decrement.
                showToast(mLoadingErrTip);
                // Stop a footer animation started while the refresh was in flight.
                showFooterView(mLoadingClickTip, false);
                // The old pages stay shown, so the next page follows them; the decrement below
                // lands on the last one.
                mPageIndex = mPageIndexBeforeRefresh + 1;
            } else {
                // A later page failed, so the footer shows the error and a click on it retries.
                // For example, if page 3 fails the index falls back to 2 and the next loadMore
                // asks for 3 again.
                showFooterView(mLoadingErrTip, false);
            }
        }
        
        // 加载失败后，索引也返回原值
        mPageIndex--;
    }
    
    /**
     * Implemented by the screen that uses this view. loadPage must fill the adapter for the given
     * page and then call afterPageLoaded on the sender, saying whether the load succeeded and
     * whether it was the last page.
     */
    public interface IPllvCallbak
    {
        /**
         * 加载页面
         * @param sender 发送者
         * @param adapter 适配器
         * @param pageIndex 页索引
         */
        public void loadPage(PageLoadListView sender, final BaseAdapter adapter, int pageIndex);
        
        /**
         * 列表条目被点击
         * @param sender 发送者
         * @param adapter 适配器
         * @param parent
         * @param view
         * @param position
         * @param id
         */
        public void listItemClick(PageLoadListView sender, final BaseAdapter adapter, 
                final AdapterView<?> parent, final View view, int position, long id);
    }
    
}
