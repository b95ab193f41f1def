/*
 * Backs a ListView of pending affairs. Callers fill an internal list through addAffairsListItem or
 * addAffairsList, and getView binds each mhAffairs to four text fields of an inflated row, reusing
 * recycled rows through a view holder kept in the row's tag.
 */
package com.belsario.business.mh.affair.view.addpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.mh.affair.data.mhAffairs;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描       述 ：待办事务列表适配器
 */
public class mhAffairsListAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Owned by the adapter: it is created empty in the constructor, filled only by the add methods
	 * and emptied by cleanAffairsList. Those methods do not announce changes, so the caller must
	 * tell the adapter its data changed before the list redraws.
	 */
	private List<mhAffairs> mAffairsList = null;

	/**
	 * 
	 * 方法名称 ： mhAffairsListAdapter 功 能：待办事务列表适配器构造函数 参 数：@param context
	 */
	public mhAffairsListAdapter(Context context) {

		mContext = context;
		mAffairsList = new ArrayList<mhAffairs>();
	}

	/**
	 * 
	 * 方法名称 ： addAffairsListItem 功 能：添加一个待办事务 参 数：@param ai
	 */
	public void addAffairsListItem(mhAffairs ai) {

		// Null entries are dropped, so getView never receives a null row to bind.
		if (ai == null || mAffairsList == null) {
			return;
		}

		mAffairsList.add(ai);
	}

	/**
	 * 
	 * 方法名称 ： addAffairsList 功 能：添加多个待办事务 参 数：@param lists
	 */
	public void addAffairsList(List<mhAffairs> lists) {

		if (lists == null) {
			return;
		}
		// Items pass one by one through addAffairsListItem, so nulls are filtered here too: a list
		// of [a, null, b] adds two rows.
		final int size = lists.size();
		for (int i = 0; i < size; i++) {
			addAffairsListItem(lists.get(i));
		}
	}

	/**
	 * 
	 * 方法名称 ： cleanAffairsList 功 能：清除列表
	 */
	public void cleanAffairsList() {
		if (mAffairsList != null) {
			mAffairsList.clear();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mAffairsList != null ? mAffairsList.size() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int i) {
		// Returns the position itself rather than the mhAffairs stored there; getItemId does the
		// same, so position 3 gives item 3 and id 3.
		return i;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		AffairsListAdapterViewHolder holder;
		// A fresh row is inflated without a parent and its four TextViews are looked up once.
		// Recycled rows get them back from the tag and skip findViewById.
		if (view == null) {
			holder = new AffairsListAdapterViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_affairs_list, null);
			holder.tv_title = (TextView) view
					.findViewById(R.id.tv_affairs_item_title);
			holder.tv_type = (TextView) view
					.findViewById(R.id.tv_affairs_item_type_detail);
			holder.tv_drafter = (TextView) view
					.findViewById(R.id.tv_affairs_item_wirter);
			holder.tv_time = (TextView) view
					.findViewById(R.id.tv_affairs_item_draft_time_detail);
			view.setTag(holder);
			// The selector background is set only on newly inflated rows; a recycled row already
			// carries it.
			view.setBackgroundResource(R.drawable.affairs_list_item_selector);
		} else {
			holder = (AffairsListAdapterViewHolder) view.getTag();
		}
		mhAffairs affairs = mAffairsList.get(position);
		holder.tv_title.setText(affairs.getAffairsTitle());
		holder.tv_type.setText(affairs.getAffairsType());
		holder.tv_drafter.setText(affairs.getAffairsDrafter());
		holder.tv_time.setText(affairs.getAffairsTime());
		return view;
	}

	/**
	 * 
	 * 类    名： AffairsListAdapterViewHolder
	 * 
	 * 描述：保存 待办事务列表项Layout里面的控件对象
	 * 
	 */
	public static class AffairsListAdapterViewHolder {
		/**
		 * Filled once per inflated row and read again on every bind of that row.
		 */
		TextView tv_title = null;
		TextView tv_type = null;
		TextView tv_drafter = null;
		TextView tv_time = null;
	}

}
