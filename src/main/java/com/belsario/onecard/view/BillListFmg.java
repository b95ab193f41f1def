/*
 * Shows a paged, pull-to-refresh list of bill entries for the card id stored in preferences.
 * onCreateView builds the RecyclerView with BillListAdapter and starts the first load by posting
 * to the swipe layout. Settling the scroll near the end after a downward drag fetches the next
 * page. N_BillListConn reports back through the three N_BillListInterface callbacks, which clear
 * isLoading and stop the spinner after a delay; on success they also append rows and advance
 * pageIndex. pageIndex, isLoading and isSlidingToLast are shared between the scroll listener and
 * the callbacks, and together they prevent overlapping page requests.
 */
package com.belsario.onecard.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.onecard.R;
import com.belsario.onecard.data.BillBean;
import com.belsario.onecard.protocol.N_BillListInterface;
import com.belsario.onecard.protocol.impl.N_BillListConn;
import com.belsario.onecard.view.adp.BillListAdapter;
import com.belsario.core.view.DividerLine;
import com.belsario.onecard.view.custom.N_OCtitleInterface;

import java.util.ArrayList;

/**
 *
 *一卡通账单列表界面
 */
public class BillListFmg extends Fragment implements N_BillListInterface{
    private RecyclerView recyclerView;
    /**
     * Next page to request, counted from 1. Only getBillListSucess advances it, and
     * pull-to-refresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Set when a request starts and cleared by every callback, so the scroll listener cannot start
     * a second request while one is pending.
     */
    private boolean isLoading = false;
    private BillListAdapter adapter;
    private SwipeRefreshLayout mswipe;
    /**
     * True when the latest scroll moved the content with dy > 0. Loading on idle requires it, and
     * noMoreBill clears it so settling at the end does not request again.
     */
    private boolean isSlidingToLast = false;
    private N_OCtitleInterface titleInterface;
    /**
     * Created on the main thread, so the delayed runnable below can touch the spinner view.
     */
    Handler handler = new Handler();
    Runnable runnable=new Runnable() {
        @Override
        public void run()
        {
            mswipe.setRefreshing(false);
        }
    };

    public static BillListFmg newInstance() {
        return new BillListFmg();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement N_OCtitleInterface, or this cast throws
        // ClassCastException on attach.
        titleInterface = (N_OCtitleInterface) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleInterface.changeTitle("充值明细");
        View view = inflater.inflate(R.layout.fmg_billlist, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.ocd_bill_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        DividerLine dividerline = new DividerLine(1,5,5);
        dividerline.setSize(1);
        dividerline.setColor(getResources().getColor(R.color.color_bg_gray1));
        recyclerView.addItemDecoration(dividerline);
        adapter = new BillListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        addScrollListener();
        mswipe = (SwipeRefreshLayout) view.findViewById(R.id.bill_refresher);
        mswipe.setColorSchemeResources(R.color.swipe_color_purple,R.color.swipe_color_blue,R.color.swipe_color_orange,R.color.swipe_color_red);
        mswipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and empties the adapter before requesting, so the fresh first
                // page is not appended after the old rows.
                pageIndex = 1;
                adapter.clearData();
                getBillList(pageIndex);
            }
        });
        // Posting delays starting the spinner and the first load until the view has been laid out,
        // so the indicator shows on the initial load too.
        mswipe.post(new Runnable() {
            @Override
            public void run() {
                mswipe.setRefreshing(true);
                getBillList(pageIndex);
            }
        });
        return view;
    }

    private void addScrollListener(){

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if(newState == RecyclerView.SCROLL_STATE_IDLE){

                    int lastvisbl = manager.findLastVisibleItemPosition();
                    int itemcount = manager.getItemCount();
                    // Loads once one of the last two rows is visible. For example, with 20 items a
                    // load happens only when the last visible position is 18 or 19.
                    if(lastvisbl > itemcount-3 && isSlidingToLast && !isLoading){
                        getBillList(pageIndex);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy > 0)
                {
                    isSlidingToLast = true;
                }
                else isSlidingToLast = false;
            }

        });

    }

    private void getBillList(int pageindex){
        // An empty value or the literal text "null" both mean no card id is stored, and then no
        // request is made.
        String ocid = PreferenceHelper.readString(getActivity().getApplicationContext(), "onecard", "ocid");
        if(TextUtils.isEmpty(ocid)||"null".equals(ocid))
        {
            if (mswipe.isRefreshing())
            {
                handler.postDelayed(runnable,800);
            }
            Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
        }else {
            isLoading = true;
            // isLoading is set before the connection is built. The arguments are the type "0", the
            // card id, the page, a page size of 10, and the service URL on the stored server
            // address. Results come back only through this fragment's callbacks.
            new N_BillListConn(getActivity(),this, String.valueOf(0), ocid, pageindex, 10, FileManager.getIp(getActivity())+"/zftal-mobile/webservice/newmobile/MobileLoginXMLService");
        }
    }

    @Override
    public void getBillListSucess(ArrayList<BillBean> data) {
        if (mswipe.isRefreshing()){
            // The spinner is stopped 800 ms later rather than at once, and only if it is showing.
            handler.postDelayed(runnable,800);
        }
        isLoading = false;
        // Advanced only after a success, so a page that failed is requested again with the same
        // index on the next scroll.
        pageIndex ++;
        adapter.addData(data);
    }

    @Override
    public void getBillListErr(String errmsg) {
        isLoading = false;
        if (mswipe.isRefreshing()){
            handler.postDelayed(runnable,800);
        }
        Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void noMoreBill() {
        if (mswipe.isRefreshing()){
            handler.postDelayed(runnable,800);
        }
        // Clearing the flag stops further end-of-list loads until the user drags down again.
        isSlidingToLast = false;
        isLoading = false;
        // If pageIndex is still 1, nothing was ever loaded, so the toast reads "no data";
        // otherwise it reads "no more".
        if (pageIndex == 1) Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
        else  Toast.makeText(getActivity(),"没有更多了",Toast.LENGTH_SHORT).show();
    }
}
