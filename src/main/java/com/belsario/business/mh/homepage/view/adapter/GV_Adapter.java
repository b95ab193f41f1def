/*
 * Shows each AppItem's name as a bordered label in a grid, reusing recycled cells through a
 * ViewHolder kept in the view's tag; changeData swaps in another list and redraws.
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

import java.util.ArrayList;

public class GV_Adapter extends BaseAdapter {
	
	private  ArrayList<AppItem> mAppItemList ;
	Context  mContext;

	public GV_Adapter (Context context, ArrayList<AppItem> channelList){
		mAppItemList = channelList;
		mContext = context;
	}
	
	/**
	 * Keeps the given list by reference; a null list makes getCount return 0.
	 */
	public void changeData(ArrayList<AppItem> channelList){
		mAppItemList = channelList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (null != mAppItemList ? mAppItemList.size():0);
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
		final AppItem channel = getItem(position);
		ViewHolder holder = null;
		// A new cell is inflated only when the grid offers none to recycle; otherwise the holder
		// saved in its tag gives the label without another findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item, null);
			holder = new ViewHolder();
			holder.mTag = (TextView)convertView.findViewById(R.id.item_image);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Drawables, padding, background and text are set on every call, since a recycled cell may
		// come from any position.
		holder.mTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.mTag.setPadding(20, 10, 20, 10);
		holder.mTag.setBackgroundResource(R.drawable.text_view_round_border);
		holder.mTag.setText(channel.getAppItemName());
		return convertView;
	}
	
	class ViewHolder {
		TextView  mTag;
	}

}
