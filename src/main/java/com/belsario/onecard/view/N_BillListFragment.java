/*
 * Shows a paged, pull-to-refresh bill list like the recharge list, but requests type "1" and keeps
 * a floating sticky header over the list. A first page that arrives non-empty reveals the
 * cover_sticky overlay and labels it with the first item's sticky text. Each scroll then probes
 * two points to update the overlay. The row under the top edge supplies the label through its
 * content description. The row just below the overlay has an integer tag and a top position, which
 * decide how far the overlay is shifted up. Paging state (pageIndex, isLoading, isSlidingToLast)
 * works as in the recharge list and guards against overlapping requests.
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
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.onecard.R;
import com.belsario.onecard.data.BillBean;
import com.belsario.onecard.protocol.N_BillListInterface;
import com.belsario.onecard.protocol.impl.N_BillListConn;
import com.belsario.onecard.view.adp.BillAdapter;
import com.belsario.core.view.DividerLine;
import com.belsario.onecard.view.custom.N_OCtitleInterface;

import java.util.ArrayList;

/**
 * 
 * 消费明细界面
 * 
 */
public class N_BillListFragment extends Fragment implements N_BillListInterface{
	private RecyclerView billRecycler;
	private BillAdapter adapter;
	private int pageIndex = 1;
	private boolean isSlidingToLast = false;
	private boolean isLoading = false;
	/**
	 * Used only inside the scroll listener to hold the last idle-time measurement.
	 */
	private int lastVisibleItem;
	private int totalItemCount;
	private SwipeRefreshLayout mswipe;
	private N_OCtitleInterface titleInterface;
	
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			mswipe.setRefreshing(false);
		}
	};
	/**
	 * These view and offset fields are recomputed on every onScrolled call and carry no state
	 * between scrolls.
	 */
	private View stickyView;
	private View transInfoView;
	private View cover_sticky;
	private String stickyText;
	private int dealtY;
	private int transViewStatus;
	private TextView cover_tv;

	public static N_BillListFragment newInstance() {
		return new N_BillListFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		titleInterface = (N_OCtitleInterface) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		titleInterface.changeTitle("消费明细");
		View view = inflater.inflate(R.layout.layout_cardbills, container, false);
		billRecycler = (RecyclerView) view.findViewById(R.id.bill_recycler);
        cover_sticky = view.findViewById(R.id.cover_sticky);//浮动的吸顶布局，用于实现吸顶效果
        // Kept invisible until a first page with data arrives, since there is no label to show
        // yet.
        cover_sticky.setVisibility(View.INVISIBLE);
        cover_tv = (TextView) cover_sticky.findViewById(R.id.bill_month_index);
        cover_sticky.findViewById(R.id.bill_month_this).setVisibility(View.INVISIBLE);
		LinearLayoutManager manager = new LinearLayoutManager(container.getContext(),LinearLayoutManager.VERTICAL,false);
		billRecycler.setLayoutManager(manager);
		adapter = new BillAdapter();
		billRecycler.setAdapter(adapter);
        DividerLine dividerLine = new DividerLine(1,15,15);
        dividerLine.setColor(getResources().getColor(R.color.color_bg_gray2));
        dividerLine.setSize(1);
        billRecycler.addItemDecoration(dividerLine);
        setScrollListener();
		mswipe = (SwipeRefreshLayout) view.findViewById(R.id.refresher);
		// Places the refresh spinner between 20 and 150 px from the top, so it is not hidden
		// behind the overlay.
		mswipe.setProgressViewOffset(false,20,150);
		mswipe.setColorSchemeResources(R.color.swipe_color_purple,R.color.swipe_color_blue,R.color.swipe_color_orange,R.color.swipe_color_red);
		mswipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The adapter is about to be cleared, so the overlay would otherwise show a label
				// for rows that are gone.
				cover_sticky.setVisibility(View.INVISIBLE);
				pageIndex = 1;
				adapter.clearData();
				getBillList(pageIndex);
			}
		});
		mswipe.post(new Runnable() {
			@Override
			public void run() {
				mswipe.setRefreshing(true);
				getBillList(pageIndex);
			}
		});
		return view;
	}

	private void getBillList(int pageIndex) {
		String ocid = PreferenceHelper.readString(getActivity().getApplicationContext(), "onecard", "ocid");
		if (TextUtils.isEmpty(ocid) || "null".equals(ocid)) {
			if (mswipe.isRefreshing()) {
				handler.postDelayed(runnable, 800);
			}
			// With no card id the overlay is removed from layout entirely, not just made
			// invisible.
			cover_sticky.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
		} else {
			isLoading = true;
			new N_BillListConn(getActivity(), this, String.valueOf(1), ocid, pageIndex, 10,
					FileManager.getIp(getActivity()) + "/zftal-mobile/webservice/newmobile/MobileLoginXMLService");
		}
	}

	private void setScrollListener() {
		billRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					lastVisibleItem = manager.findLastVisibleItemPosition();
					totalItemCount = manager.getItemCount();
					// Triggers when one of the last two rows is visible after a downward drag and
					// no request is pending. For example, with 30 items the last visible position
					// must be 28 or 29.
					if (lastVisibleItem > totalItemCount - 3 && isSlidingToLast && !isLoading) {
						getBillList(pageIndex);
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				if (dy > 0) {
					isSlidingToLast = true;
				} else
					isSlidingToLast = false;
                //----------------------------处理吸顶部分------------------------------------//
                //浮在顶部的布局
                stickyView = billRecycler.findChildViewUnder(cover_sticky.getMeasuredWidth() / 2, 5);
                //在这个区域里显示的tag信息
                if (stickyView != null && stickyView.getContentDescription() != null){
                    stickyText = (String) stickyView.getContentDescription();
                    // Compares before setting, so the text view is not updated on every scroll
                    // pixel.
                    if (!TextUtils.equals(stickyText,cover_tv.getText())) {
                        cover_tv.setText(stickyText);
                    }
                }
                //一个置于浮动布局之下的布局，我们要处理两个布局之间的交接效果，此处是两个布局上下交接的地方的条目，根据tag显示不同的效果
                transInfoView = billRecycler.findChildViewUnder(cover_sticky.getMeasuredWidth()/2,cover_sticky.getMeasuredHeight()+1);
                if (transInfoView != null && transInfoView.getTag() != null){
                    // The tag must be an Integer, or this cast throws ClassCastException.
                    transViewStatus = (int) transInfoView.getTag();
                    // Example: overlay height 40, row top 30 gives dealtY = -10, so a tag-2 row
                    // moves the overlay up 10 px as it scrolls into it.
                    dealtY = transInfoView.getTop() - cover_sticky.getMeasuredHeight();
                    //2 信息布局， 3 吸顶布局
                    if (transViewStatus == 2){
                        //置于下面的布局移动到浮动布局的底部，即隐藏顶部浮动布局,如果 这个值大于0，说明已经脱离了悬浮状态
                        if (transInfoView.getTop() > 0){
                            //悬浮条目要向上滚动，相对向下滚动，收敛了高度，相当于跟随上传滚动
                            cover_sticky.setTranslationY(dealtY);
                        }else {
                            // Once the tag-2 row reaches or passes the list's top edge, the
                            // overlay is pinned back at its resting position.
                            cover_sticky.setTranslationY(0);
                        }
                    }
                    else if (transViewStatus == 3){
                        // A tag-3 row below the overlay always resets the shift to 0.
                        cover_sticky.setTranslationY(0);
                    }
                }
			}
		});
	}

	@Override
	public void getBillListSucess(ArrayList<BillBean> data) {
		isLoading = false;
		if (mswipe.isRefreshing()) {
			handler.postDelayed(runnable, 800);
		}
		// An empty first page only shows a toast. pageIndex stays 1 and the overlay stays hidden.
		if (pageIndex == 1 && data.size() == 0) {
			Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
		} else {
			adapter.addData(data);
			if (pageIndex == 1) {
				cover_sticky.setVisibility(View.VISIBLE);
				// Labels the overlay from the first row right away, because onScrolled has not run
				// yet.
				cover_tv.setText(data.get(0).sticky);
			}
			// Advanced in every case except an empty first page, including when a later page comes
			// back empty.
			pageIndex++;
		}
	}

	@Override
	public void getBillListErr(String errmsg) {
		isLoading = false;
		Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
		if (mswipe.isRefreshing()) {
			handler.postDelayed(runnable, 800);
		}
	}

	@Override
	public void noMoreBill() {
		isLoading = false;
		// Clearing the flag stops further end-of-list loads until the next downward drag.
		isSlidingToLast = false;
		if (mswipe.isRefreshing()) {
			handler.postDelayed(runnable, 800);
		}
		// Page 1 means nothing was loaded, so "no data" is shown; otherwise "no more".
		if (pageIndex == 1)
			Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
	}
}
