/*
 * Serves the cells of a drag-to-reorder grid from a list of AppItem that the caller passes in and
 * that this adapter reorders in place. Through the DragGridView.DragGridBaseAdapter methods,
 * setHideItem marks one position whose cell is drawn invisible and reorderItems moves an item to a
 * new slot. getIndexesStr then reports the keys in their current order. Item ids are the item
 * keys, so an id follows its item through every move.
 */
package com.belsario.business.mh.homepage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.appcenter.data.AppItem;
import com.belsario.core.view.DragGridView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * GridView Adapter 实现
 */
public class DragAdapter extends BaseAdapter implements DragGridView.DragGridBaseAdapter {

	/**
	 * Position last passed to setHideItem; -1 means none. Stored and refreshed here, and getView
	 * leaves the item at this position invisible.
	 */
	private int mHidePosition = -1;
	/**
	 * Held by reference, not copied, so reorderItems also changes the caller's list.
	 */
	private ArrayList<AppItem> mAppItemList;
	private Context mContext;

	public DragAdapter(Context context, ArrayList<AppItem> channelList) {
		this.mAppItemList = channelList;
		this.mContext = context;
	}

	/**
	 * Joins every item key with commas in list order; for keys 3, 7 and 1 it returns "3,7,1", and
	 * an empty list gives an empty string.
	 */
	public String getIndexesStr(){
		String indexesStr = "";
		for(int index = 0; index < mAppItemList.size(); index++){
			if(index == 0 ) {
				indexesStr += mAppItemList.get(index).getAppItemKey();
			}else{
				indexesStr += "," + mAppItemList.get(index).getAppItemKey();
			}
		}
		return indexesStr;
	}

	@Override
	public int getCount() {
		return (null != mAppItemList ? mAppItemList.size() : 0);
	}

	@Override
	public AppItem getItem(int position) {
		return mAppItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mAppItemList.get(position).getAppItemKey();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		// Each call inflates a new layout without reusing convertView, so an INVISIBLE state set
		// below never carries over to another position and needs no reset.
		View view = layoutInflater.inflate(R.layout.adapter_subscription_grid,
				null);

		TextView appItemView = (TextView) view
				.findViewById(R.id.tv_subscriptionname);
		TextView appItemMsgCount = (TextView) view
				.findViewById(R.id.tv_unread_count);
		final AppItem appItem = getItem(position);
		appItemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		appItemView.setPadding(20, 10, 20, 10);
		appItemView.setBackgroundResource(R.drawable.text_view_round_border);
		String advanceNoticeMsg = appItem.getAppItemName();
		appItemView.setText(advanceNoticeMsg);
		appItemMsgCount.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the hidden cell's space in the grid.
		if (position == mHidePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/** 排序标签功能 */
	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		// Moves the item by swapping it one step at a time toward newPosition, which shifts the
		// items in between by one; for A,B,C,D moved from 0 to 2 the swaps give B,A,C,D then
		// B,C,A,D, and the final set writes A at index 2 again.
		AppItem temp = mAppItemList.get(oldPosition);
		if (oldPosition < newPosition) {
			for (int i = oldPosition; i < newPosition; i++) {
				Collections.swap(mAppItemList, i, i + 1);
			}
		} else if (oldPosition > newPosition) {
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(mAppItemList, i, i - 1);
			}
		}
		mAppItemList.set(newPosition, temp);
	}

	/** 记录要隐藏的位置并刷新 */
	@Override
	public void setHideItem(int hidePosition) {
		this.mHidePosition = hidePosition;
		notifyDataSetChanged();
	}

	/** holder内部类 */
	static final class AppItemViewHolder {
		TextView mAppItemView;
		TextView mAppItemMsgCount;
	}
}
