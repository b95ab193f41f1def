package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One text row per next step in the flow popup. The operator and phrase popups use the
 * subclasses, so a click can be told apart by the adapter's type.
 */
public class AffairsLxAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mItems = new ArrayList<String>();

	public AffairsLxAdapter(Context context) {
		mContext = context;
	}

	public void addItem(String item) {
		mItems.add(item);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mItems.get(position));
		return convertView;
	}
}
