/*
 * Shows one list of meeting receipts in a pull-to-refresh MyListView, of type 0 or type 1 as set
 * by newInstance. Fetching is done by the inherited getMeetingReceiptList and getNextPage, which
 * answer through getMeetingReceiptSuccess or getMeetingReceiptErr. The inherited
 * curListviewPageIndex, top-refresh, show-more and dataLoadErr values are the state those calls
 * and this class share. A full-page loading view covers the list until the first answer, and a
 * footer loading view attached to the list reports paging state. Tapping a row opens
 * MeetingReceiptDetailActivity with the inherited type and the tapped item.
 */
package com.belsario.business.meetingreceipt;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.meetingreceipt.controller.MeetingReceiptFragmentFun;
import com.belsario.business.meetingreceipt.data.ConferenceInform;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.MyListView;
import com.belsario.core.view.PageInnerLoadingView;

import java.util.List;

/**
 * 会议回执页面Fragment（待办和已办）
 *
 */
public class MeetingReceiptFragment extends MeetingReceiptFragmentFun implements View.OnClickListener,MyListView.OnRefreshListener,MyListView.OnMoreListener,AdapterView.OnItemClickListener{

	MyListView listView;
	MeetingReceiptListAdapter adapter;

	private PageInnerLoadingView footerprogressview = null;
	private PageInnerLoadingView progressview=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_meeting_receipt, null);
		progressview=(PageInnerLoadingView) view.findViewById(R.id.page_loading_mr);
		listView = (MyListView)view.findViewById(R.id.list_mr);
		listView.setlinesGone();
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0x00000000);
		listView.setOnRefreshListener(this);
		listView.setOnMoreListener(this);
		listView.setOnItemClickListener(this);
		// The footer view is built once and then added to or removed from the list as paging state
		// changes. It starts invisible until a load shows it.
		footerprogressview=createProgressView();
		footerprogressview.setVisibility(View.INVISIBLE);
		footerprogressview.setOnClickListener(this);
		progressview.setOnClickListener(this);
		handbundle();

		adapter = new MeetingReceiptListAdapter(getActivity());
		listView.setAdapter(adapter);
		// Page 1 is requested straight away, and the full-page loader hides the list until an
		// answer arrives.
		showProgressView("正在加载，请稍后", true);
		getMeetingReceiptList(1);

		return view;
	}

	// 加载提示界面
	private void showProgressView(String text, boolean needAnimation) {

		if (progressview.getVisibility() != View.VISIBLE)
			progressview.setVisibility(View.VISIBLE);
		progressview.showPage(text, false, needAnimation);

		if (listView.getVisibility() != View.GONE)
			listView.setVisibility(View.GONE);
	}

	// 显示列表页面
	protected void showListView() {
		progressview.stopLoadingAnimation();
		if (progressview.getVisibility() != View.GONE)
			progressview.setVisibility(View.GONE);

		if (listView.getVisibility() != View.VISIBLE)
			listView.setVisibility(View.VISIBLE);
	}

	// 底部父布局，用来显示是否显示“显示更多”按钮及是否可以点击加载文字提
	protected void showFooterView(String text, boolean needAnimation) {
		int footercount = listView.getFooterViewsCount();
		if (footercount > 0) {

			if (footerprogressview.getVisibility() != View.VISIBLE)
				footerprogressview.setVisibility(View.VISIBLE);
			footerprogressview.showPage(text, false, needAnimation);
		}
	}

	// 移除底部视图
	protected void removeFooterView() {
		footerprogressview.stopLoadingAnimation();
		listView.removeFooterView(footerprogressview);
	}

	// 正常底部父布局
	private PageInnerLoadingView createProgressView() {
		PageInnerLoadingView temp = new PageInnerLoadingView(getActivity());
		int id = (int) System.currentTimeMillis();
		temp.setId(id);
		temp.setPadding(0, 31, 0, 31);
		temp.setGravity(Gravity.CENTER);
		temp.showPage("上拉加载更多", false, false);
		return temp;
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// Ignores a second pull while a top refresh is still pending. The flag is cleared in the
		// success or error callback.
		if (!isTopRefresh()) {
			removeFooterView();
			setIsTopRefresh(true);
			refreshList();
		}
	}

	private void refreshList() {
		removeFooterView();
		getMeetingReceiptList(1);
	}

	/**
	 * 创建带有回执类型参数的实例
	 * @param type 回执类型
	 * @return 新的Fragment
	 */
	public static MeetingReceiptFragment newInstance(int type){
		MeetingReceiptFragment meetingReceiptFragment = new MeetingReceiptFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		meetingReceiptFragment.setArguments(bundle);
		return meetingReceiptFragment;
	}

	@Override
	public void getMeetingReceiptSuccess(List<ConferenceInform> list) {
		// An empty answer on page 1 becomes the error state. On a later page it means there are no
		// more rows, so the footer is dropped. getMeetingReceiptErr keeps only "没有更多了" and "暂无数据",
		// so the page-1 message here is shown as str_tv_get_data_no_text.
		if (list == null || list.size() < 1) {
			if (curListviewPageIndex == 1){
				getMeetingReceiptErr("没有找到相关数据，点击获取所有数据");
			}
			else {
				getMeetingReceiptErr("没有更多了");
				removeFooterView();
			}
			return;
		}

		if (isTopRefresh())
			setIsTopRefresh(false);
		dataLoadErr = false;
		// A page-1 answer replaces the list: old rows are cleared, the footer is attached again
		// after refreshList removed it, and the pull-to-refresh header is closed.
		if (curListviewPageIndex == 1) {
			adapter.clearData();
			adapter.notifyDataSetChanged();
			listView.addFooterView(footerprogressview);
			listView.onRefreshComplete();
		}

		adapter.AddData(list);

		// 显示“显示更多”按钮的标志，每页十条
		if (list.size() == 10) {
			setIsShowMore(true);
			Logger.print("zhc", "显示“显示更多”按钮~~~~~~~~~");
		} else {
			setIsShowMore(false);
			Logger.print("zhc", "不显示“显示更多”按钮~~~~~~~~~~");
		}

		// When more pages may follow, the footer prompts the user to pull up. Otherwise it is
		// removed, so the list ends at its last row.
		if (isShowMore() || listView.getFooterViewsCount() == 0){
			showFooterView("上拉加载更多", false);
		}
		else {
			removeFooterView();
		}
		showListView();
	}

	@Override
	public void getMeetingReceiptErr(String msg) {
		// In this class, dataLoadErr is cleared again only by a successful load.
		dataLoadErr = true;
		// A page left before the answer came has no activity to show it on.
		if (listView != null && getActivity() != null) {
			// Only the two end-of-data messages pass through unchanged. Any other message is
			// replaced by str_tv_get_data_no_text.
			if (!msg.equals("没有更多了") && !msg.equals("暂无数据")) {
				msg = getActivity().getString(R.string.str_tv_get_data_no_text);
			}
			// With no rows yet, the message takes over the full-page view. Otherwise the rows stay
			// visible and the message goes in the footer.
			if (adapter.getCount() <= 0) {
				showProgressView(msg, false);
			} else {
				footerprogressview.setVisibility(View.VISIBLE);
				footerprogressview.showPage(msg, false, false);
				showListView();
			}
			// A failed pull-to-refresh closes the header and clears the flag so that onRefresh can
			// run again. A failed paging load overwrites the footer with str_tv_get_data_err_text
			// when a footer is attached.
			if (isTopRefresh()) {
				listView.onRefreshComplete();
				setIsTopRefresh(false);
			} else{
				if (listView.getFooterViewsCount() != 0){
					footerprogressview.setVisibility(View.VISIBLE);
					footerprogressview.showPage(
							getString(R.string.str_tv_get_data_err_text),
							false, false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the full-page view retries page 1. The tap is ignored while its loading
		// animation runs, so a tap during a load does not start a second request.
		if(v.getId() == progressview.getId()){
			if (!progressview.isAnimationRunning()) {
				showProgressView("", true);
				getMeetingReceiptList(1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//跳转到回执详情页面，position减去列表头部
		Intent intent = new Intent(getActivity(), MeetingReceiptDetailActivity.class);
		intent.putExtra("type", type);
		// For example, tapping the first data row gives position 1 and adapter item 0.
		intent.putExtra("data", adapter.getItem(position-1));
		startActivity(intent);
	}

	//加载下一页
	@Override
	public void onMoreRefresh() {
		int footercount = listView.getFooterViewsCount();
		// Paging runs only when the last page was full and no load error is set, and the footer is
		// attached again if an earlier removal took it off. With no more pages and no error it
		// only shows a toast. After an error it does nothing, which leaves the error text in the
		// footer.
		if (isShowMore() && !isLoadError()) {
			if (footercount <= 0) {
				listView.addFooterView(footerprogressview);
			}
			Logger.print("zhc", "加载更多~~~~~");
			String tip = getActivity().getString(R.string.str_tv_loading_text);
			footerprogressview.showPage(tip, false, true);
			getNextPage();
		} else if (!isShowMore() && !isLoadError()) {
			Toast.makeText(getActivity(), "没有更多了！", Toast.LENGTH_SHORT).show();
		}
	}

}
