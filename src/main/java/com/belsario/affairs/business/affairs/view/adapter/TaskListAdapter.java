/*
 * Shows TaskCode entries as single-line text rows, one getTaskCodeDec value per row. Callers fill
 * it through clearTaskList and addTaskList, which change only the adapter's own list, so a
 * notifyDataSetChanged call must follow for the list view to redraw.
 */
package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.affairs.business.affairs.data.TaskCode;

import java.util.ArrayList;

/**
 * The tasks of an affair, one description per row.
 */
public class TaskListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The adapter owns this list; addTaskList copies entries in, so later changes to the caller's
	 * list are not seen here.
	 */
	private ArrayList<TaskCode> mTaskList = new ArrayList<TaskCode>();

	public TaskListAdapter(Context context) {
		mContext = context;
	}

	public void clearTaskList() {
		mTaskList.clear();
	}

	public void addTaskList(ArrayList<TaskCode> list) {
		mTaskList.addAll(list);
	}

	@Override
	public int getCount() {
		return mTaskList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTaskList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which is why the cast below holds for
			// both new and recycled rows.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mTaskList.get(position).getTaskCodeDec());
		return convertView;
	}
}
