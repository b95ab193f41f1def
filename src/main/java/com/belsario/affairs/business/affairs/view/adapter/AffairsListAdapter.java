/*
 * Feeds a list view with mhAffairs rows from a single list created in the constructor.
 * addAffairsList walks a given list and passes each element to addAffairsListItem, which drops
 * null items, so the list grows only by non-null records until cleanAffairsList empties it.
 * getView reuses the holder of a recycled row when one is given, then fills the title, type,
 * drafter and time from the record at that position.
 */
package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.business.mh.affair.data.mhAffairs;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述： 事宜列表适配器
 */
public class AffairsListAdapter extends BaseAdapter {

	private Context mContext = null;

	private List<mhAffairs> mAffairsList = null;

	public AffairsListAdapter(Context context) {

		this.mContext = context;

		// 创建一个ArrayList

		mAffairsList = new ArrayList<mhAffairs>();

	}

	/**
	 * 添加一条事宜
	 */
	public void addAffairsListItem(mhAffairs item) {

		// Null items are skipped, so getView never reads a null record from this list.
		if (item != null && mAffairsList != null) {

			mAffairsList.add(item);
		}

	}

	/**
	 * 添加多条事宜
	 * 
	 * @param list
	 */
	public void addAffairsList(List<mhAffairs> list) {

		// A null list is ignored and the current items stay. A three-element list with one null
		// adds two items.
		if (null == list) {

			return;

		}

		int iCount = list.size();

		for (int i = 0; i < iCount; i++) {

			this.addAffairsListItem(list.get(i));

		}

	}

	/**
	 * 清空列表
	 */
	public void cleanAffairsList() {

		if (mAffairsList != null)

			mAffairsList.clear();

	}

	@Override
	public int getCount() {
		return mAffairsList != null ? mAffairsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the record at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		AffairsListAdapterViewHolder holder = null;

		if (view == null) {

			holder = new AffairsListAdapterViewHolder();

			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_affairs_list, null);

			// 保存ViewHolder

			holder.tv_title = (TextView) view.findViewById(R.id.tv_affairs_item_title); // 标题
			holder.tv_type = (TextView) view.findViewById(R.id.tv_affairs_item_type_detail); // 事宜类型
			holder.tv_drafter = (TextView) view.findViewById(R.id.tv_affairs_item_wirter); // 起草人
			holder.tv_time = (TextView) view.findViewById(R.id.tv_affairs_item_draft_time_detail); // 起草时间

			view.setTag(holder);

			// The selector is set only when the row is first inflated. Recycled rows keep it, so
			// it is not set again.
			view.setBackgroundResource(R.drawable.affairs_list_item_selector);

		} else {

			// 取出ViewHolder

			holder = (AffairsListAdapterViewHolder) view.getTag();

		}

		// 设置内容

		final mhAffairs data = mAffairsList.get(position);

		holder.tv_title.setText(data.getAffairsTitle());
		holder.tv_type.setText(data.getAffairsType());
		holder.tv_drafter.setText(data.getAffairsDrafter());
		holder.tv_time.setText(data.getAffairsTime());

		return view;
	}

	static public class AffairsListAdapterViewHolder {

		TextView tv_title = null; // 标题

		TextView tv_type = null; // 事宜类型

		TextView tv_drafter = null; // 起草人

		TextView tv_time = null; // 起草时间

	}

}
