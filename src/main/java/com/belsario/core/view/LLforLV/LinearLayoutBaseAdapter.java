package com.belsario.core.view.LLforLV;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * MyLinearLayoutForListView 的适配器：每个条目由getView(position)生成一行
 */
public abstract class LinearLayoutBaseAdapter {

	private final Context context;
	private final List<?> list;
	private MyLinearLayoutForListView.MNotifyDataSetChangedIF notifyIF;

	public LinearLayoutBaseAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(context);
	}

	public void setNotifyDataSetChangedIF(MyLinearLayoutForListView.MNotifyDataSetChangedIF notifyIF) {
		this.notifyIF = notifyIF;
	}

	/** 数据变化后重建所在布局的全部行 */
	public void notifyDataSetChanged() {
		if (notifyIF != null) {
			notifyIF.changed();
		}
	}

	public abstract View getView(int position);
}
