/*
 * Shows the work-log entries in a pull-to-refresh list that loads one page at a time, with a
 * full-page loading view and a loading footer at the bottom of the list. Loading is started
 * through the inherited GetReport, and the result comes back through GetGzrzListSuc or
 * GetGzrzListErr. Those two methods swap between the list and the page loading view and set the
 * footer's text. The inherited flags for top refresh, "show more" and load error, plus the
 * inherited page index, are shared by the list listeners and the result callbacks, and each
 * decides what the next scroll or pull may do.
 */
package com.belsario.business.journal.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belsario.R;
import com.belsario.business.journal.controller.ReadReportFragmentFun;
import com.belsario.business.journal.controller.ReportListAdapter;
import com.belsario.business.journal.data.GzrzData;
import com.belsario.core.utils.Logger;
import com.belsario.core.view.MyListView;
import com.belsario.core.view.PageInnerLoadingView;

import java.util.ArrayList;

public class ReadReportFragment extends ReadReportFragmentFun implements MyListView.OnRefreshListener,MyListView.OnMoreListener,AdapterView.OnItemClickListener,View.OnClickListener{
	private MyListView mlistView=null;
	private Context mContext=null;
	private ReportListAdapter adapter;
	private boolean isISend=false; //标记当前fragment显示内容是已发（true） or 请阅（false）
	private PageInnerLoadingView footerprogressview=null;
	private PageInnerLoadingView progressview=null;
    private ArrayList<GzrzData> dataList=null;
	/**
	 * Android needs a public no-argument constructor to recreate a fragment; with it, mContext
	 * stays null until onCreateView fills it in, and isISend stays false.
	 */
	public ReadReportFragment(){
	}

	public ReadReportFragment(Context context,boolean issend){
		mContext=context;
		isISend=issend;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mContext==null){
			mContext=getActivity();
		}
		// Inflates with no parent, so the root view's layout params come from the container the
		// fragment manager adds it to.
		View v=View.inflate(mContext, R.layout.fragment_readreport, null);
		mlistView=(MyListView) v.findViewById(R.id.read_frag_list);
		mlistView.setlinesGone();
		mlistView.setDividerHeight(0);
		mlistView.setCacheColorHint(0);
        mlistView.setOnRefreshListener(this);
        mlistView.setOnMoreListener(this);
        mlistView.setOnItemClickListener(this);
		progressview = (PageInnerLoadingView) v.findViewById(R.id.page_report_loading);
		// The footer comes from the superclass and starts hidden; it only shows once page 1 has
		// arrived and attached it to the list.
		footerprogressview = createProgressView();
		footerprogressview.setVisibility(View.INVISIBLE);
		footerprogressview.setOnClickListener(this);
		progressview.setOnClickListener(this);
		adapter=new ReportListAdapter(getActivity());
		dataList=new ArrayList<GzrzData>();
		// Each time the view is created, page 1 is requested again, so a recreated view starts
		// from an empty adapter and a fresh dataList.
		GetReport(1);
		return v;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
	}
	/**
	 * 加载更多监听方法~
	 */
	@Override
	public void onMoreRefresh() {
		// Nothing is fetched after a failed load; the load-error flag is cleared only by a
		// successful result, for example a pull to refresh or a tap on the page loading view.
		if(isShowMore()&&!isLoadErr()){
			if(mlistView.getFooterViewsCount()<0){
				mlistView.addFooterView(footerprogressview);
			}
			Logger.print("ReadReport", "加载更多~~~~~");
			String tip = mContext.getString(R.string.str_tv_loading_text); 
			footerprogressview.showPage(tip, false, true);
			getNextReportListPage();
		}else if(!isShowMore()&&!isLoadErr()){
			Toast.makeText(mContext, "没有更多了！", Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	public void onRefresh() {
		// A pull is ignored while a top refresh is already running; the footer is taken off so it
		// shows no stale text until page 1 attaches it again.
		if(!isTopRefresh()){
			removeFooterView();
			setTopRefresh(true);
			GetReport(1);
		}
	}
	protected void removeFooterView(){
		footerprogressview.stopLoadingAnimation();
		mlistView.removeFooterView(footerprogressview);
	}
	
	@Override
	public void onClick(View v) {
       // Only the full-page loading view retries; the footer also has this listener, but a click
       // on it does nothing here.
       if(v.getId()==R.id.page_report_loading){
    	   GetReport(1);
       }		
	}
    /*
     * 工作日志列表数据加载后会回调此方法 1 首次进入：index=1 2 上拉刷新  index=1 3 加载更多：index>1
     */
	@Override
	public void GetGzrzListSuc(ArrayList<GzrzData> data){
        // A null or empty page goes to the error path, with "暂无数据" for page 1 and "没有更多了" for
        // later pages.
        if(data!=null&&data.size()>=1){
        	setLoadErr(false);
        	showListView();
        	if(isTopRefresh()){
				setTopRefresh(false);
			}
        	//首次进入page 或者 上拉刷新
        	if(index==1){
        		dataList.clear();
        		adapter.ClearReportList();
        		adapter.AddReportList(data);
    			mlistView.addFooterView(footerprogressview);
    			mlistView.setAdapter(adapter);
    			mlistView.onRefreshComplete();
        	}
        	// dataList holds every page loaded since page 1; the adapter shows all of them.
        	if(adapter.getCount()>0){
        		// After page 1 the adapter is not empty, so the page is appended to dataList and
        		// the adapter is rebuilt from the whole list; for page 1 this leaves dataList
        		// equal to that one page.
        		SetCurrentDataList(data);
        		adapter.ClearReportList();
        		adapter.AddReportList(dataList);
        	}else{
        	    dataList=data;	
        		adapter.AddReportList(data);
        	}
        	// Pages hold ten entries, so 10 rows keep "more" on, and 7 rows turn it off and remove
        	// the footer.
        	if(data.size()<10){
        		//返回数据小于10 即认为 没有更多了
        		setShowMore(false);
        	}else{
        		setShowMore(true);
        	}
    		if(isShowMore()){
    			showFooterView("上拉加载更多", false);
    		}else{
    			//移除加载更多view
    			removeFooterView();
    		}
    		adapter.notifyDataSetChanged();
        }else{
        	if(index==1)
        		GetGzrzListErr("暂无数据");
        	else{
        		GetGzrzListErr("没有更多了");
        		removeFooterView();
        	}
        }
	}
    /**
     * 显示listview隐藏progressview
     */
    private void showListView(){
    	progressview.stopLoadingAnimation();
    	if(progressview.getVisibility()!=View.GONE){
    		progressview.setVisibility(View.GONE);
    	}
    	if(mlistView.getVisibility()!=View.VISIBLE){
    		mlistView.setVisibility(View.VISIBLE);
    	}
    }
	/**
	 * 显示page inner 的 progress view  listview消失
	 * @param text 文本
	 * @param needAnimation 是否显示动画
	 */
	public void showProgressView(String text,boolean needAnimation){
		if(progressview.getVisibility()!=View.VISIBLE){
			progressview.setVisibility(View.VISIBLE);
		}
		progressview.showPage(text, false, needAnimation);
		if(mlistView.getVisibility()!=View.GONE){
			mlistView.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void GetGzrzListErr(String msg) {
		setLoadErr(true);
		//当没有更多或者没有信息时原样显示msg，其他错误显示通用错误提示
		if(msg.equals("没有更多了")||msg.equals("暂无数据")){
			
		}else{
			msg = mContext.getString(R.string.str_tv_get_data_err_text); 
		}
		// With nothing loaded yet, the whole page shows the message; otherwise the list stays
		// visible and the message goes in the footer.
		if(adapter.getCount()<=0){
			showProgressView(msg, false);
		}else{
			footerprogressview.setVisibility(View.VISIBLE);
			footerprogressview.showPage(msg, false, false);
			showListView();
		}
		// Ends the pull-to-refresh animation so the next pull is accepted.
		if(isTopRefresh()){
			mlistView.onRefreshComplete();
			setTopRefresh(false);
		}else{
			//底部显示加载失败提示
			if(mlistView.getFooterViewsCount()!=0){
				footerprogressview.setVisibility(View.VISIBLE);
				footerprogressview.showPage(getString(R.string.str_tv_get_data_err_text), false, false);
			}
		}
	}
	protected void showFooterView(String text,boolean needAnimation){
		int footercount=mlistView.getFooterViewsCount();
		// Does nothing while the footer is detached from the list.
		if(footercount>0){
			if(footerprogressview.getVisibility()!=View.VISIBLE){
				footerprogressview.setVisibility(View.VISIBLE);
			}
			footerprogressview.showPage(text, false,needAnimation);
		}
	}
	/**
	 * 设置本页面的 数据list
	 * @param list
	 */
	public void SetCurrentDataList(ArrayList<GzrzData> list){
		// Appends the pages in order and does not check for duplicates.
		if(dataList==null||list==null){
			return;
		}
		int size=list.size();
		for(int i=0;i<size;i++){
			dataList.add(list.get(i));
		}
	}
	/**
	 * Not wired as a touch listener here; after adjusting the footer on ACTION_DOWN, it returns
	 * the list's own handling of the event.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		boolean onTouch=false;
		if(v.getId()==R.id.read_frag_list){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				//down事件时在mListView的底部显示加载更多的footer
				if(!isTopRefresh()){
					if(isShowMore()&&mlistView.getFooterViewsCount()==0){
						if(isShowMore()){
							//有更多  显示 footer
							showFooterView("上拉加载更多", false);
						}
					}else{
						showFooterView("上拉加载更多", false);
					} 
				}else{
					 if(!isShowMore()&&mlistView.getFooterViewsCount()!=0){
						 removeFooterView();
					  }
				}
			}
			if(mlistView!=null){
				onTouch=mlistView.onTouchEvent(event);
			}
		}
		return onTouch;
	}
}
