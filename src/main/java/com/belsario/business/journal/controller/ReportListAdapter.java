/*
 * Keeps journal entries in its own list and binds each one to a reused row layout. The caller
 * replaces the entries through ClearReportList and AddReportList.
 */
package com.belsario.business.journal.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.journal.data.GzrzData;

import java.util.ArrayList;

/**
 * 日志列表: one row a journal with its date, type and text.
 */
public class ReportListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<GzrzData> list = new ArrayList<GzrzData>();

	public ReportListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Neither this method nor AddReportList notifies the view, so call notifyDataSetChanged after
	 * changing the list.
	 */
	public void ClearReportList() {
		list.clear();
	}

	public void AddReportList(ArrayList<GzrzData> data) {
		// Appends to the list, so call ClearReportList first to replace the contents. data must
		// not be null.
		list.addAll(data);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GzrzData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when no recycled one is given. All three fields are set on every
		// bind, so a reused row keeps no old text.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report, parent, false);
		}
		GzrzData data = list.get(position);
		((TextView) convertView.findViewById(R.id.report_item_rq)).setText(data.getRq());
		((TextView) convertView.findViewById(R.id.report_item_rzlx)).setText(data.getRzlx());
		((TextView) convertView.findViewById(R.id.report_item_rznr)).setText(data.getRznr());
		return convertView;
	}
}
