/*
 * Lists N_Item entries as rows that each have a name view and a value view. It uses the caller's
 * list directly, so that list's changes show after notifyDataSetChanged. Rows are recycled through
 * convertView, and both text views are looked up again on each bind.
 */
package com.belsario.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.book.R;
import com.belsario.book.data.N_Item;

import java.util.ArrayList;

/**
 * 读者信息列表，每行一个名称和值；持有调用方的列表引用
 */
public class N_VisitorAdapter extends BaseAdapter {
	private ArrayList<N_Item> dataList;
	private Context mContext;

	public N_VisitorAdapter(ArrayList<N_Item> data, Context context) {
		dataList = data;
		mContext = context;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public N_Item getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// book_item_visitor must hold item_visitor_key and item_visitor_value, and both must
			// be TextViews.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.book_item_visitor, parent, false);
		}
		N_Item item = dataList.get(position);
		((TextView) convertView.findViewById(R.id.item_visitor_key)).setText(item.key);
		((TextView) convertView.findViewById(R.id.item_visitor_value)).setText(item.value);
		return convertView;
	}
}
