/*
 * Shows a paged list of news items of one type in a RecyclerView, fetched from a web service, and
 * opens a tapped item in a web activity. The first page loads lazily once the view exists and the
 * fragment is visible; later pages are requested when a downward scroll settles at the end.
 * Pull-to-refresh and reloadData clear the adapter and restart at page 1 through a delayed
 * runnable. Both result callbacks hide the spinner, end the refresh and re-enable list touch, and
 * they share pageIndex and totalSize with the scroll listener. Video playback is stopped when the
 * playing item scrolls off screen or the fragment is hidden.
 */
package com.belsario.business.mh.homepage_m.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.core.view.DividerLine;
import com.belsario.business.mh.homepage_m.fragment.custom.PullToRefreshView;
import com.belsario.business.mh.homepage_m.fragment.custom.SunRecyclerView;
import com.belsario.business.mh.homepage_m.video_player_manager.manager.PlayerItemChangeListener;
import com.belsario.business.mh.homepage_m.video_player_manager.manager.SingleVideoPlayerManager;
import com.belsario.business.mh.homepage_m.video_player_manager.manager.VideoPlayerManager;
import com.belsario.business.mh.homepage_m.video_player_manager.meta.MetaData;
import com.belsario.business.mh.newhomepage.data.HomePageNewsInfo;
import com.belsario.business.mh.newhomepage.protocol.HomePageNewsListConn;
import com.belsario.business.mh.newhomepage.protocol.impl.getHomePageNewsInterface;
import com.belsario.core.utils.FileManager;
import com.belsario.core.view.avloading.AVLoadingIndicatorView;
import com.belsario.webmodule.view.WebModuleOaActivity;

import java.util.ArrayList;

public class NewsListFragment extends Fragment implements getHomePageNewsInterface {
    private static final String KEY_TYPE = "type";
    /**定时*/
    Handler handler = new Handler();
    /**
     * Clears the list and requests page 1 again after the delay set by reloadData (500 ms) or
     * pull-to-refresh (800 ms). Nothing is reloaded while the adapter is still null, that is,
     * before onCreateView has run.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(noDataTv.getVisibility() == View.VISIBLE) {
                noDataTv.setVisibility(View.GONE);
            }
            if(adapter != null){
                 //刷新方法调用
                adapter.clearData();
                // Resetting to 1 before the request lets the success callback's pageIndex == 1
                // check spot an empty first page and show the no-data toast.
                pageIndex =1;
                getNewsInfo(pageIndex);
                refreshView.setRefreshing(false);
            }
        }
    };
    private SunRecyclerView recycler;
    /**
     * Page number of the last request, starting at 1. The scroll listener raises it, and the error
     * callback lowers it again so that a failed page is requested once more.
     */
    private int pageIndex = 1;
    private AVLoadingIndicatorView avLoading;
    private NewsListAdapter adapter;
    private TextView noDataTv;
    private String newsType;
    private View loadingFooter;
    /**
     * Page count reported by the last successful response; the scroll listener stops requesting
     * pages once pageIndex reaches it.
     */
    private int totalSize;
    private boolean isViewCreated = false;
    /**
     * Guards loadData so the first page is requested only once, even though both
     * setUserVisibleHint and onActivityCreated call it.
     */
    private boolean isLoad = false;
    private PullToRefreshView refreshView;
    private LinearLayoutManager mLayoutManager;
    /**
     * True when the latest scroll step moved down (dy > 0); a settled scroll at the end loads the
     * next page only in that case.
     */
    private boolean isSlidingToLast = false;

    private VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(new PlayerItemChangeListener() {
        @Override
        public void onPlayerItemChanged(MetaData metaData) {

        }
    });

    public static NewsListFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, type);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The type stored by newInstance, sent with every request this fragment makes.
        newsType = bundle.getString(KEY_TYPE);
    }

    /**
     * Does nothing before the view exists; otherwise it jumps to the top first, so the reloaded
     * page 1 is shown from its start.
     */
    public void reloadData() {
        if(recycler != null){
            recycler.scrollToPosition(0);
            handler.postDelayed(runnable,500);
        }      }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view gets a new, empty adapter, so paging has to start over at page 1.
        pageIndex = 1;
        View view = inflater.inflate(R.layout.fmg_newslist, container, false);
        isViewCreated = true;
        noDataTv = (TextView) view.findViewById(R.id.news_nodata);
        recycler = (SunRecyclerView) view.findViewById(R.id.mhp_news_recycler);
        avLoading = (AVLoadingIndicatorView) view.findViewById(R.id.newslis_tavloading);
        mLayoutManager = new LinearLayoutManager(container.getContext(),LinearLayoutManager.VERTICAL,false);
        recycler.setLayoutManager(mLayoutManager);
        refreshView = (PullToRefreshView) view.findViewById(R.id.ptrefresh);
        refreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新期间屏蔽列表触摸
                handler.postDelayed(runnable, 800);
                // Touch stays blocked until one of the result callbacks calls disableTouch(false),
                // so the list can't be scrolled while its data is cleared and reloaded.
                recycler.disableTouch(true);
            }
        });
        adapter = new NewsListAdapter(container.getContext());
        adapter.setVideoPlayerManager(mVideoPlayerManager);
        adapter.setNewsClickListener(new NewsClickListener() {
            @Override
            public void onNewsClick(String url,String shareTitle,String shareImage) {
                Intent intent = new Intent(getActivity(),WebModuleOaActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("shareTitle", shareTitle);
                intent.putExtra("shareImage", shareImage);
                intent.putExtra("shareable", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        recycler.setAdapter(adapter);

        DividerLine dividingLine = new DividerLine(1, 20, 20);
        dividingLine.setSize(1);
        dividingLine.setColor(getResources().getColor(R.color.color_bg_gray1));
        recycler.addItemDecoration(dividingLine);
        setScrollListener();
        initFooter(container);
        return view;
    }



    /**
     * Needs both the view and visibility: setUserVisibleHint can arrive before onCreateView, so
     * onActivityCreated checks again once the view exists.
     */
    private void loadData() {
        if (isViewCreated && getUserVisibleHint() && !isLoad) {
            //懒加载：视图已创建且可见时只加载一次
            isLoad = true;
            getNewsInfo(pageIndex);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void initFooter(ViewGroup container) {
        loadingFooter = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_newslist_loading, container, false);
    }

    private void setScrollListener() {
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    isSlidingToLast = true;
                    // Moving down, the playing item has left the top once the first fully visible
                    // position is past it; for example, if item 3 is playing and item 4 is the
                    // first fully visible, playback stops.
                    if(adapter.getPlayingPos() != -1 && mLayoutManager.findFirstCompletelyVisibleItemPosition() >adapter.getPlayingPos()){
                        mVideoPlayerManager.stopAnyPlayback();
                    }
                } else {
                    // Moving up, the playing item has left the bottom once the last fully visible
                    // position is before it.
                    if(adapter.getPlayingPos() != -1 && mLayoutManager.findLastCompletelyVisibleItemPosition() < adapter.getPlayingPos()){
                        mVideoPlayerManager.stopAnyPlayback();
                    }
                    isSlidingToLast = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的ItemPosition
                    int lastVisibleItem = manager
                            .findLastVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();

                    // With 10 items, the test is lastVisibleItem > 8, so it only passes when index
                    // 9, the last item, is visible after a downward scroll.
                    if (lastVisibleItem > (totalItemCount - 2) && isSlidingToLast) {
                        // The post-increment compares the old value and then raises it. With
                        // pageIndex 2 and totalSize 3, page 3 is requested. With pageIndex 3,
                        // nothing is requested, but pageIndex still becomes 4.
                        if (pageIndex++ < totalSize)
                            getNewsInfo(pageIndex);
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            mVideoPlayerManager.stopAnyPlayback();
        }
    }

    @Override
    public void onDestroyView() {
        // Drops a pending refresh so the runnable can't reach views that are being torn down.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    /**
     * Shows the spinner and builds a connection from the news type, the page, the fixed argument 8
     * and an endpoint made of the stored IP plus the service path. The connection object isn't
     * kept; results come back through this fragment's getHomePageNews callbacks.
     */
    private void getNewsInfo(int currentPage) {
        if (isViewCreated)
            avLoading.show();
        new HomePageNewsListConn(newsType, String.valueOf(currentPage), this, String.valueOf(8), new StringBuilder(String.valueOf(FileManager.getIp(getActivity()))).append(
                "/zftal-mobile/webservice/newmobile/MobileLoginXMLService").toString());
    }

    @Override
    public void getHomePageNewsListSucess(ArrayList<HomePageNewsInfo> list, int pageTotal) {
        if (avLoading.isShown())
            avLoading.hide();
        if (noDataTv.getVisibility() == View.VISIBLE) {
            noDataTv.setVisibility(View.GONE);
        }
        refreshView.setRefreshing(false);
        // Kept so the scroll listener knows when there are no more pages to request.
        totalSize = pageTotal;
        // An empty first page only shows a toast and adds nothing; an empty later page still goes
        // to the adapter.
        if (pageIndex == 1 && list.size() == 0) {
            showToast(getActivity().getString(R.string._news_nodata));
        } else {
            // Once the last page has been fetched, no loading footer is added; for example, with
            // pageTotal 3, page 3 is added without it, and pages 1 and 2 with it.
            if (pageIndex >= pageTotal) {
                adapter.addData(list, null, false);
            } else {
                adapter.addData(list, loadingFooter, true);
            }
        }
        recycler.disableTouch(false);

    }

    private void showToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void getHomePageNewsErr(String code) {
        // Undoes the scroll listener's increment so the same page is requested next time; page 1
        // never drops below 1.
        if (pageIndex > 1)
            pageIndex--;
        refreshView.setRefreshing(false);
        recycler.disableTouch(false);
        if (avLoading.isShown())
            avLoading.hide();
        noDataTv.setVisibility(View.VISIBLE);
    }
}
