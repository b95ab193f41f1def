/*
 * Backs a list view with AlreadyAffairs records: callers fill the internal list through
 * addAffairsListItem or addAffairsList, empty it with cleanAffairsList, and the platform then
 * calls getCount and getView to draw each row. getView inflates a row layout only when no recycled
 * view is offered, and caches its four text views in a holder stored as the view's tag, so later
 * calls just rebind text. Adding or clearing items does not call notifyDataSetChanged here, so
 * callers must trigger a refresh after changing the list.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.alreadyaffairs.R;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairs;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* 已办
* @ClassName: AlreadyAffairsListAdapter 
* @Description: 列表Adapter关联类
* 
*
 */
public class AlreadyAffairsListAdapter extends BaseAdapter{
	private Context mContext = null;
	private List<AlreadyAffairs> mAffairsList = null;
	
	/**
	 * 
	 * 创建一个新的实例 AlreadyAffairsListAdapter. 
	 *
	 * @param context
	 *            传入活动
	 */
	public AlreadyAffairsListAdapter(Context context)
	{
		this.mContext = context;
		// Starts with an empty list, so getCount returns 0 until items are added.
		mAffairsList = new ArrayList<AlreadyAffairs>();
	}
	
	/**
	 * @Description: 添加已办
	 * @param affair
	 * void
	 */
	public void addAffairsListItem(AlreadyAffairs affair){
		// Null records are dropped without notice, so the row count can be smaller than the number
		// of items passed in; duplicates are kept.
		if (affair != null && mAffairsList != null) {
			mAffairsList.add(affair);
		}
	}
	
	/**
	 * @Description:添加列表 
	 * @param affairs
	 * void
	 */
	public void addAffairsList(List<AlreadyAffairs> affairs){
		if (affairs != null) {
			int len = affairs.size();
			// The size is read once before the loop, and items are appended in input order after
			// any existing ones.
			for (int i = 0; i < len; i++)
			{
				addAffairsListItem(affairs.get(i));
			}
			
		}
	}
	
	/**
	 * @Description: 清空列表
	 * void
	 */
	public void cleanAffairsList(){
		if (mAffairsList != null) {
			mAffairsList.clear();
		}
	}
	
	@Override
	public int getCount() {
		return mAffairsList != null ? mAffairsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record, so getItem hands back an Integer rather
		// than an AlreadyAffairs.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AffairsListAdapterViewHolder holder = null;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// views are looked up once; otherwise the holder saved in the tag is reused and
		// findViewById is not repeated.
		if (convertView == null) {
			holder = new AffairsListAdapterViewHolder();
			// With a null parent, the row root's layout parameters are not resolved against the
			// list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_affairs_list, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_affairs_item_title);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_affairs_item_type_detail);
			holder.tv_drafter = (TextView) convertView.findViewById(R.id.tv_affairs_item_wirter);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_affairs_item_draft_time_detail);
			convertView.setTag(holder);
			
			convertView.setBackgroundResource(R.drawable.affairs_list_item_selector);
		} else {
			holder = (AffairsListAdapterViewHolder) convertView.getTag();
		}
		// The position must lie within 0 to size minus 1, or the list throws.
		AlreadyAffairs item = mAffairsList.get(position);
		holder.tv_title.setText(item.getAffairsTitle());
		holder.tv_type.setText(item.getAffairsType());
		holder.tv_drafter.setText(item.getAffairsDrafter());
		holder.tv_time.setText(item.getAffairsTime());
		return convertView;
	}
	
	/**
	 * 
	* @ClassName: AffairsListAdapterViewHolder 
	* @Description: List 关联类
	*
	 */
	public static class AffairsListAdapterViewHolder {
		TextView tv_title = null;
		TextView tv_type = null;
		TextView tv_drafter = null;
		TextView tv_time = null;
	}
}
