/*
 * Keeps its own list of conference notices and binds each one to a reused row. AddData refreshes
 * the view and clearData does not, so clearing and then adding redraws only once.
 */
package com.belsario.business.meetingreceipt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.meetingreceipt.data.ConferenceInform;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议回执列表: title, time and sender of each notice.
 */
public class MeetingReceiptListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ConferenceInform> list = new ArrayList<ConferenceInform>();

	public MeetingReceiptListAdapter(Context context) {
		mContext = context;
	}

	public void clearData() {
		list.clear();
	}

	public void AddData(List<ConferenceInform> data) {
		// data must not be null. Entries are appended, not replaced.
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ConferenceInform getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every bind sets all three fields, so a recycled row never shows old text.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meeting_receipt, parent, false);
		}
		ConferenceInform info = list.get(position);
		((TextView) convertView.findViewById(R.id.mr_item_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.mr_item_time)).setText(info.getTime());
		((TextView) convertView.findViewById(R.id.mr_item_xm)).setText(info.getXm());
		return convertView;
	}
}
