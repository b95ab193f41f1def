/*
 * Feeds a ListView of meetings from four parallel string lists that addItem grows together and
 * cleanCurrentAdapterData empties together. getCount reads only the ID list's size, and getView
 * uses the same position to pick the title, meeting time and send time, so all four lists must
 * stay the same length. Each row view is inflated once and then reused through a ViewHolder stored
 * in the view's tag.
 */
package com.belsario.meeting.business.meeting.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.meeting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议列表适配器
 */
public class MeetingListAdapter extends BaseAdapter {
	private Context mContext = null;// 上下文
	private int meetingListType = 0;// 会议列表类型
	/**
	 * The four lists run in parallel: index i in each one describes the same meeting.
	 */
	private List<String> mId = null;// 会议ID
	private List<String> mMeetingTitle = null;// 会议标题
	private List<String> mMeetingTime = null;// 会议时间
	private List<String> mMeetingDate = null;// 会议通知发送时间
	private ViewHolder holder = null;// 控件布局
	public MeetingListAdapter(Context context, int mListType) {
		mContext = context;
		meetingListType = mListType;
		mId = new ArrayList<String>();
		mMeetingTitle = new ArrayList<String>();
		mMeetingTime = new ArrayList<String>();
		mMeetingDate = new ArrayList<String>();
	}
	
	/**
	 * 添加数据
	 * @param mId
	 * @param meetingTitle
	 * @param meetingTime
	 * @param meetingDate
	 */
	public void addItem(String mId, String meetingTitle, String meetingTime, String meetingDate){
		// Appends one value to each list so they stay aligned. It does not call
		// notifyDataSetChanged.
		this.mId.add(mId);
		this.mMeetingTitle.add(meetingTitle);
		this.mMeetingTime.add(meetingTime);
		this.mMeetingDate.add(meetingDate);
	}
	
	/**
	 * 清空数据
	 */
	public void cleanCurrentAdapterData(){
		if(null != mId && null != mMeetingTitle && null != mMeetingTime && null != mMeetingDate){
			mId.clear();
			mMeetingTitle.clear();
			mMeetingTime.clear();
			mMeetingDate.clear();
		}
	}
	
	/**
	 * 获取长度
	 */
	public int getCount() {
		// The count comes from the ID list alone, and getView reads the other lists at each index
		// below it.
		return mId.size();
	}

	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the meeting's strings.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_meetinglist, null);
			holder.tvMeetingTitle = (TextView) convertView.findViewById(R.id.tv_meeting_title);
			holder.tvMeetingDateDetail=(TextView)convertView.findViewById(R.id.tv_meeting_date_detail);
			holder.tvMeetingSendDate=(TextView)convertView.findViewById(R.id.tv_meeting_sendDate);
			convertView.setTag(holder);
			// Set only when a row is first inflated, because a recycled row already has this
			// background.
			convertView.setBackgroundResource(R.drawable.meeting_list_item_selector);
		} else {
			// A recycled row reuses the text views found when it was inflated, so they are not
			// looked up again.
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置会议标题
		holder.tvMeetingTitle.setText(mMeetingTitle.get(position));
		// 设置会议时间
		
		holder.tvMeetingDateDetail.setText(mMeetingTime.get(position));
		// 设置会议发送时间
		holder.tvMeetingSendDate.setText(mMeetingDate.get(position));
		return convertView;
	}
	
	public final class ViewHolder {
		private TextView tvMeetingTitle = null;// 会议标题
		private TextView tvMeetingDateDetail=null;//会议时间
		private TextView tvMeetingSendDate=null;//会议发送时间
	}

}
