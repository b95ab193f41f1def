/*
 * Lists meeting-type labels in a ListView, colors one chosen row blue and draws a separator under
 * every row except the last. addItem appends labels, and setCurSelectPos records which position to
 * highlight. getView reads both on each bind and reuses rows through a ViewHolder kept in the
 * view's tag. A new selection appears only when rows are bound again.
 */
package com.belsario.meeting.business.meeting.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.meeting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器
 */
public class MeetingTypeAdapter extends BaseAdapter {
	private Context mContext = null;// 上下文
	private List<String> mType = null;// 功能选项
	private int curMeetingType = 0;// 当前会议类型
	private ViewHolder holder = null;// 控件布局
	/**
	 * The value -1 matches no row because positions start at 0, so no row is blue until
	 * setCurSelectPos is called.
	 */
	private int curSelectPos = -1;// 当前选择位置
	public MeetingTypeAdapter(Context context, int meetingType) {
		mType = new ArrayList<String>();
		this.curMeetingType = meetingType;
		mContext = context;
	}
	
	/**
	 * 添加数据
	 * @param func
	 */
	public void addItem(String func){
		mType.add(func);
	}

	/**
	 * 获取长度
	 */
	public int getCount() {
		return mType.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_meetingtype, null);
			holder.tvMeetingType = (TextView) convertView.findViewById(R.id.tv_meetingType);
			holder.rlMeetingType = (RelativeLayout) convertView.findViewById(R.id.rl_meetingType);
			holder.ivMeetingTypeLine = (ImageView) convertView.findViewById(R.id.iv_meetingType_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvMeetingType.setText(mType.get(position));
		// Both branches set a color because a recycled row may still carry the highlight from
		// another position.
		if (curSelectPos == position) {// 设置当前选中位置
			holder.tvMeetingType.setTextColor(mContext.getResources().getColor(R.color.color_bule));	
		}else {
		    holder.tvMeetingType.setTextColor(mContext.getResources().getColor(R.color.color_black));
		}
		// With three labels getCount() is 3, so only position 2 hides its line. The else branch
		// restores the line on a recycled row.
		if (getCount() == (position + 1)) {// 去掉最后一个item的底部线
			holder.ivMeetingTypeLine.setVisibility(View.INVISIBLE);
		} else {
			holder.ivMeetingTypeLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public final class ViewHolder {
		private RelativeLayout rlMeetingType = null;// 会议类型布局
		private TextView tvMeetingType = null;// 会议类型
		private ImageView ivMeetingTypeLine = null;// 底部分隔线
	}
	
	/**
	 * 设置当前选择位置
	 * @param pos
	 */
	public void setCurSelectPos(int pos){
		// Only stores the value and does not notify the list, so rows change on their next bind.
		curSelectPos = pos;
	}
}
