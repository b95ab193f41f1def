/*
 * Builds and drives one pager page as a plain object rather than an Android Fragment: a
 * page-covering loading view plus a pull-to-refresh list whose footer loads more on click.
 * getMeetingList starts a MeetingListConn request, which reports back through meetingListResponse
 * or meetingListErr. Results build up in the ListAdapter's Meetings store until the loaded count
 * reaches the server's total. createView must run first because it sets the context and every
 * view. curListviewPageIndex and dataLoadErr carry state from a request to its callback and decide
 * which page getNextPage asks for.
 */
package com.belsario.meeting.business.meeting.meetinglist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.PreferenceHelper;
import com.belsario.core.view.MyListView;
import com.belsario.core.view.PageInnerLoadingView;
import com.belsario.meeting.R;
import com.belsario.meeting.business.meeting.data.Meeting;
import com.belsario.meeting.business.meeting.data.MeetingArray;
import com.belsario.meeting.business.meeting.protocol.IMeetingListInterface;
import com.belsario.meeting.business.meeting.protocol.impl.MeetingListConn;
import com.belsario.meeting.business.meeting.view.MeetingDetailPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TypeFragment  implements IMeetingListInterface,View.OnClickListener,MyListView.OnRefreshListener,AdapterView.OnItemClickListener,MyListView.OnMoreListener{
	/** 页面载入中*/
	private PageInnerLoadingView progressview = null;
	/** 页尾效果等载入中*/
	private PageInnerLoadingView footerprogressview = null;
	/** 列表视图*/
	private MyListView listview = null;
	private ListAdapter listadapter = null;
	/** 网络访问请求页*/
	private int curListviewPageIndex =0;
	/** 是否加载数据出错 */
	private boolean dataLoadErr = false;
	/**
	 * Category code set by createView; responses carrying another type are dropped.
	 */
	private int type = 1;
	private Context mContext = null;
	private View viewrelated=null;
	/**
	 * Set once and never cleared, so the automatic first load happens once per instance.
	 */
	private boolean haveStartedLoadingDate = false;
	
	/**
	 * The footer is created here but attached to the list only when a first-page response arrives.
	 */
	public View createView(Context context,int type){
		this.type=type;
		this.mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.viewpager_childview, null,false);
		
		progressview = (PageInnerLoadingView)view.findViewById(R.id.pageloading);
		progressview.setOnClickListener(this);
		footerprogressview = createProgressView();
		footerprogressview.setVisibility(View.INVISIBLE);
		footerprogressview.setOnClickListener(this);
		listview = (MyListView)view.findViewById(R.id.refreshablelist);
		listview.setDividerHeight(0);
		listview.setCacheColorHint(0);
		listview.setOnRefreshListener(this);
		listview.setOnMoreListener(this);
		listview.setOnItemClickListener(this);
		listadapter = new ListAdapter();
		listview.setAdapter(listadapter);
		viewrelated=view;
		return view;
	}
	
	public View getView() {
		return viewrelated;
	}
	
	/**
	 * 页面一出来就开始加载数据
	 */
	public void startLoadingData(){
		if(!this.haveStartedLoadingDate){
			haveStartedLoadingDate = true;
			this.showProgressView("",true);
			// The first load asks for page 1 and allows cached data.
			this.getMeetingList(1, true);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the full-page view retries page 1, unless its animation is running, which
		// prevents a second request while one is loading.
		if(v.getId()==progressview.getId()){
			if(progressview.isAnimationRunning()){
				return;
			}
			this.showProgressView("",true);
			this.getMeetingList(1, true);
		}
		if(v.getId()==footerprogressview.getId()){
			if(footerprogressview.isAnimationRunning())return;
			String tip = mContext.getString(R.string.str_tv_loading_text);
			this.showFooterView(tip,true);
			this.getNextPage();
		}
		
	}
	
	////////////////////////////数据获取////////////////////

	/**
	 * 获取会议列表
	 */
	protected void getMeetingList(int start,boolean readCache) {
		// The index is stored before the request so that getNextPage can pick the page that
		// follows or retry this one.
		this.curListviewPageIndex = start;
		// The endpoint is the stored server address with a fixed service path appended.
		StringBuilder endpoint = new StringBuilder(String.valueOf(FileManager.getIp(mContext)));
		endpoint.append("/zftal-mobile/webservice/oa/EmailInformationXMLService");
		// 会议列表
		new MeetingListConn(mContext,type,this.curListviewPageIndex,
				16, this, endpoint.toString(),readCache,PreferenceHelper.token_read(mContext.getApplicationContext()));
	}
	
	/**
	 * 刷新数据
	 */
	protected void refreshMeetingList(){
		// The footer is removed here and attached again when the page 1 response arrives.
		this.removeFooterView();
		this.getMeetingList(1, false);
	}
	
	/**
	 * 获取下一页
	 */
	protected void getNextPage() {
		// For example, after page 2 succeeds it requests 3. After a failed request for page 3 the
		// index is still 3 and dataLoadErr is set, so it retries 3. If nothing was ever requested
		// (index 0), it requests page 1 with cache allowed.
		int pageindex = this.curListviewPageIndex;
		boolean readcache = false;
		if(pageindex==0){
			readcache = true;
		}
		if(!this.dataLoadErr||pageindex==0)pageindex++;
		this.getMeetingList(pageindex,readcache);
	}
	
	/**
	 * 获取会议列表成功
	 */
	@Override
	public void meetingListResponse(MeetingArray data, int pageStart) throws Exception{
		// A null result is handled as a failed load of that page.
		if(data==null){
			this.meetingListErr("", pageStart);
			return;
		}
		// 判断类型是否一致
		if(data.getType()==this.type){
			this.dataLoadErr = false;
			this.showListView();
			// Page 1 replaces the list. It clears the store and re-attaches the footer if refresh
			// or the last page removed it. The adapter is set again because older ListView
			// versions show only footers added before setAdapter.
			if(pageStart == 1){
				curListviewPageIndex = 1;
				listadapter.reset();
				if(listview.getFooterViewsCount()==0)listview.addFooterView(footerprogressview);
				listview.setAdapter(listadapter);
				listview.onRefreshComplete();
			}
			listadapter.addData(data);
			// With a total of 25 and batches of 10, the footer stays after 10 and 20 loaded and
			// goes at 25. A total of 0 removes it straight away.
			if(listadapter.lastPageLoaded()){
				this.removeFooterView();
			}else{
				this.showFooterView(mContext.getString(R.string.str_tip_click_load_more),false);
			}
			listadapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取会议列表失败
	 */
	@Override
	public void meetingListErr(String msg, int pageStart) {
		// With nothing loaded, the error covers the page, and tapping it retries page 1. Otherwise
		// it shows in the footer, and tapping retries the same page because dataLoadErr is now
		// set.
		if(pageStart == 1){
			listview.onRefreshComplete();
		}
		this.dataLoadErr = true;
		String errText = mContext.getString(R.string.str_tv_get_data_err_text);
		if(listadapter.getCount()<=0){
			this.showProgressView(errText,false);
		}else{
			footerprogressview.setVisibility(View.VISIBLE);
			footerprogressview.showPage(errText,false,false);
			this.showListView();
		}
	}
	
	////////////////////////////UI显示////////////////////
	
	/**
	 * 显示载入中
	 */
	protected void showProgressView(String text,boolean needAnimation) {
		// The loader and the list are shown one at a time: this shows the loader and hides the
		// list.
		if(progressview.getVisibility()!=View.VISIBLE){
			progressview.setVisibility(View.VISIBLE);
		}
		progressview.showPage(text,false,needAnimation);
		if(listview.getVisibility()!=View.GONE){
			listview.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示列表视图
	 */
	protected void showListView(){
		progressview.stopLoadingAnimation();
		if(progressview.getVisibility()!=View.GONE){
			progressview.setVisibility(View.GONE);
		}
		if(listview.getVisibility()!=View.VISIBLE){
			listview.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示listView视图的页尾
	 */
	protected void showFooterView(String text,boolean needAnimation){
		// Does nothing while the footer is detached, for example after the last page loads.
		int footercount = listview.getFooterViewsCount();
		if(footercount>0){
			if(footerprogressview.getVisibility()!=View.VISIBLE){
				footerprogressview.setVisibility(View.VISIBLE);
			}
			footerprogressview.showPage(text,false,needAnimation);
		}
	}
	
	/**
	 * 删除list页尾的footerView
	 */
	protected void removeFooterView(){
		// The animation is stopped before the footer is detached.
		footerprogressview.stopLoadingAnimation();
		listview.removeFooterView(footerprogressview);
	}
	
	
	/**
	 * 创建list视图页尾的效果
	 * @return
	 */
	private PageInnerLoadingView createProgressView(){
		final PageInnerLoadingView temp = new PageInnerLoadingView(mContext);
		// The id lets onClick tell the footer from progressview. It is the low 32 bits of the
		// current time in milliseconds.
		int id = (int) System.currentTimeMillis();
		temp.setId(id);
		temp.setPadding(0, 31, 0, 31);
		temp.setGravity(Gravity.CENTER);
		String loadingText = mContext.getString(R.string.str_tip_click_load_more);
		temp.showPage(loadingText,false,false);
		return temp;
	}

	////////////////////////////刷新接口实现////////////////////
	
	@Override
	public void onRefresh(){
		this.refreshMeetingList();
	}
	
	@Override
	public void onMoreRefresh(){
		// Loads more only while the footer is attached and visible, which means pages remain or an
		// error is shown there.
		int footercount = listview.getFooterViewsCount();
		if(footercount>0){
			if(footerprogressview.getVisibility()==View.VISIBLE){
				String tip = mContext.getString(R.string.str_tv_loading_text);
				footerprogressview.showPage(tip,false,true);
				this.getNextPage();
			}
		}
	}
	////////////////////////////listItem点击事件////////////////////
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Passes the ids of every loaded meeting in list order, plus a snapshot MeetingArray, so
		// the detail page can move between them.
		MeetingArray ma = listadapter.getMeetingArray();
		int size = ma.getMeeting().size();
		String[] idList = new String[size];
		for (int i = 0; i < size; i++) {
			idList[i] = ma.getMeeting().get(i).getId();
		}
		// Position counts one row before the first meeting, so position 1 opens meeting 0;
		// position 0 is clamped to 0.
		int offset = position - 1;
		if(offset<0){
			offset = 0;
		}
		
		Intent intent = new Intent(mContext,MeetingDetailPage.class);
		intent.putExtra("idList", idList);
		intent.putExtra("pos", offset);
		intent.putExtra("MeetingArray", ma);
		mContext.startActivity(intent);
	}
	
	
	//////////////////////////////////////////////////////////////////////////////
	/**
	 * listview内部类管理
	 */
		private class ListAdapter extends BaseAdapter {
			/**
			 * Adapts the Meetings store to the list; the row count is the number of meetings
			 * loaded so far.
			 */
			private Meetings theMeetings = null;
			
			public ListAdapter(){
				theMeetings = new Meetings();
			}
			
			public void reset(){
				theMeetings.reset();
			}
			
			public void addData(MeetingArray meetingArray) {
				// Type and total are taken only from the first batch after a reset (while the type
				// is NONE and the sum is not positive); later batches only append. A later total
				// is adopted only if the earlier one was 0 or less.
				int type = theMeetings.getType();
				if(type == Meetings.MEETING_TYPE_NONE){
					theMeetings.setType(meetingArray.getType());
				}
				int sum = theMeetings.getSum();
				if(sum<=0){
					theMeetings.setSum(meetingArray.getSize());
				}
				theMeetings.addMeeting(meetingArray.getMeeting());
			}
			
			public boolean lastPageLoaded(){
				return theMeetings.allMeetingsLoaded();
			}
			
			/**
			 * Builds a MeetingArray around the store's own list object rather than a copy. Type
			 * and total go through the String setters, and start stays 0.
			 */
			public MeetingArray getMeetingArray(){
				MeetingArray ma = new MeetingArray();
				ma.setMeeting(theMeetings.getMeeting());
				ma.setType(theMeetings.getType()+"");
				ma.setSize(""+theMeetings.getSum());
				return ma;
			}

			@Override
			public int getCount() {
				return theMeetings.getLoadedMeetingsSize();
			}

			@Override
			public Object getItem(int position) {
				// Returns the position, not the meeting at it.
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@SuppressLint("InflateParams")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
			   ViewHolder holder;
			   // Rows are recycled: a new view caches its text views in a ViewHolder tag, and a
			   // reused view reads them back.
			   if(convertView == null){
				   holder = new ViewHolder();
				   convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_meetinglist,null);
				   holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_meeting_title);
				   holder.tvDateDetail = (TextView) convertView.findViewById(R.id.tv_meeting_date_detail);
				   holder.tvSendDate = (TextView) convertView.findViewById(R.id.tv_meeting_sendDate);
				   convertView.setTag(holder);
				   convertView.setBackgroundResource(R.drawable.meeting_list_item_selector);
			   }else{
				   holder = (ViewHolder) convertView.getTag();
			   }
			   Meeting meeting = theMeetings.getMeeting(position);
			   setItemData(holder,meeting);
			   
			   return convertView;
			}
			/**
			 * 设置item内容
			 */
			private void setItemData(ViewHolder vh,Meeting data){
				// The meeting time is split at spaces. The first part is the date, shown with its
				// weekday in parentheses. The second part's hour picks the label: "14:30" gives
				// the afternoon label before "14:30", and "09:15" gives the morning label. An
				// empty time leaves both date and time fields blank.
				String week="";
				String meetingDate="";
				String meetingTime="";
				String dateTime = data.getMeetingTime();
				String meetingTitle = data.getMeetingTitle();
				if(dateTime==null||"".equals(dateTime)){
					
				}else{
					String[] strTime = dateTime.split(" ");
					if(strTime.length>0){
						meetingDate = strTime[0];
					}
					
					if(strTime.length>1){
						meetingTime = strTime[1];
					}
					
					if (meetingDate!=null && meetingDate!="") {
						week = strTime[0]+"("+getWeekOfDate(meetingDate)+")";
					}
					
					String timeFlag = "上午 ";
					String[] meetingStr = meetingTime.split(":"); 
					String meetingHour = meetingStr[0];
					if (meetingHour!=null && meetingHour!="") {
						if (Integer.parseInt(meetingHour)>=12) {
							timeFlag = "下午 ";
						}
					}
					meetingTime = timeFlag+meetingTime;
				}
				
				vh.tvTitle.setText(meetingTitle);
				vh.tvDateDetail.setText(week);
				vh.tvSendDate.setText(meetingTime);
			}
			
			/**
			 * 
			 * @param strDate
			 * 						日期字符串格式:yyyy-MM-dd
			 * @return
			 * 						返回该日期是星期几
			 */
			private  String getWeekOfDate(String strDate) {
				// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes weekDays from
				// 0 to 6, and index 0 is Sunday's label. A parse failure returns an empty string.
				String weekName;
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					Date date = format.parse(strDate);
					String[] weekDays = { "周末", "周一", "周二", "周三", "周四", "周五", "周六" };
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);

					int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
					if (w < 0)
						w = 0;
					weekName = weekDays[w];
				} catch (Exception e) {
					e.printStackTrace();
					weekName = "";
				}
				return weekName;
			}
			
			/**
			 * 内部类保存adpater的试图布局和数据
			 */
				public final class ViewHolder {
					private TextView tvTitle;
					private TextView tvDateDetail;
					private TextView tvSendDate;
				}
		}

		/**
		 * listview 控制的数据
		 */
		private class Meetings {
			public static final int MEETING_TYPE_MY_MEETING = 1;
			public static final int MEETING_TYPE_ALL_MEETING = 2;
			public static final int MEETING_TYPE_NONE = 0;
			
			private int type;
			private int sum;
			private List<Meeting> meetings = null;
				
			public Meetings(){
				reset();
			}
			
			/**
			 * Reuses and clears the same list object, so any list already handed out by
			 * getMeeting() is emptied as well.
			 */
			public void reset(){
				type = MEETING_TYPE_NONE;
				sum = 0;
				if(meetings==null){
					meetings = new ArrayList<Meeting>();
				}
				meetings.clear();
			}
			
			public void setType(int type){
				this.type = type;
			}
			
			public int getType(){
				return this.type;
			}
			
			public void setSum(int sum){
				this.sum = sum;
			}
			
			public int getSum(){
				return this.sum;
			}
			
			public void addMeeting(Meeting meeting){
				this.meetings.add(meeting);
			}
			
			public void addMeeting(List<Meeting> meetings){
				if(meetings!=null){
					this.meetings.addAll(meetings);
				}
			}
			
			/**
			 * Returns null for an offset outside the loaded meetings instead of throwing.
			 */
			public Meeting getMeeting(int offset){
				Meeting m = null;
				if(offset>=0&&offset<this.meetings.size()){
					m = this.meetings.get(offset);
				}
				return m;
			}
			
			public List<Meeting> getMeeting(){
				return this.meetings;
			}
			
			public int getLoadedMeetingsSize(){
				return this.meetings.size();
			}
			
			/**
			 * True once the loaded count reaches the total, and straight away when the total is 0.
			 */
			public boolean allMeetingsLoaded(){
				int loaded = this.getLoadedMeetingsSize();
				return loaded>=this.sum;
			}
			
		}

}
