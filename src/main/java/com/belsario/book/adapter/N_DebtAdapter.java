/*
 * Binds each inner N_Item list to one card whose single TextView shows the items as "key: value"
 * lines. It holds the caller's outer list, so callers change that list and then notify the adapter
 * to refresh.
 */
package com.belsario.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.book.R;
import com.belsario.book.data.N_Item;

import java.util.ArrayList;

/**
 * 每条记录一张卡片，卡片里每行 "名称: 值"；持有调用方的列表引用
 */
public class N_DebtAdapter extends RecyclerView.Adapter<N_DebtAdapter.DHolder> {
	private Context mContext;
	private ArrayList<ArrayList<N_Item>> dataList;

	public N_DebtAdapter(Context context, ArrayList<ArrayList<N_Item>> data) {
		mContext = context;
		dataList = data;
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	@Override
	public void onBindViewHolder(DHolder holder, int position) {
		StringBuilder sb = new StringBuilder();
		// Lines are joined with newlines only between items. For example, items with key A and
		// value 1 and key B and value 2 give "A: 1\nB: 2", and an empty inner list gives empty
		// text.
		for (N_Item item : dataList.get(position)) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(item.key).append(": ").append(item.value);
		}
		holder.tv.setText(sb.toString());
	}

	@Override
	public DHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DHolder(LayoutInflater.from(mContext).inflate(R.layout.book_item_debt, parent, false));
	}

	class DHolder extends RecyclerView.ViewHolder {
		TextView tv;

		public DHolder(View v) {
			super(v);
			// book_item_debt must contain item_debt_tv; otherwise tv stays null and binding fails.
			tv = (TextView) v.findViewById(R.id.item_debt_tv);
		}
	}
}
