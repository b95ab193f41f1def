/*
 * Renders an affair's details as a list whose first row is a title and whose other rows are column
 * name and value pairs. Two lists can be supplied, through addAffairsInfo and
 * addAlreadyAffairsInfo, and both set the shared Title. getCount and getView use
 * mAffairInfoItemList whenever it is non-empty and fall back to mAlreadyAffairInfoItemList
 * otherwise. A row at position p above 0 shows item p - 1. Its value is stripped of entity text by
 * getContent and then parsed as HTML.
 */
package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairInfoItem;

import java.util.ArrayList;

/**
 * 
 * 类描述： 事宜详情列表适配器
 *
 */
public class NewAffairsDetailAdapter extends BaseAdapter {

	private Context mContext = null;

	private ArrayList<AlreadyAffairInfoItem> mAffairInfoItemList = null;

	private ArrayList<AlreadyAffairInfoItem> mAlreadyAffairInfoItemList = null;
	
	private String Title;
	
	private TextView tv_title;
	
	/**
	 * getCount recomputes this on each call, and no other method reads it.
	 */
	private int size = 0;
	
	public NewAffairsDetailAdapter(Context context) {
		
		this.mContext = context;
		
		// 创建一个ArrayList
		
		mAffairInfoItemList = new ArrayList<AlreadyAffairInfoItem>();
		mAlreadyAffairInfoItemList = new ArrayList<AlreadyAffairInfoItem>();
	}

	
	public void addAffairsInfo(ArrayList<AlreadyAffairInfoItem> mAffairInfoItemList1,String title) {
		// Replaces the current list instead of appending, and keeps the caller's list. Passing
		// null makes the next getCount throw.
		mAffairInfoItemList = mAffairInfoItemList1;
		Title = title;
	}

	
	public void addAlreadyAffairsInfo(ArrayList<AlreadyAffairInfoItem> AlreadyAffairInfoItemList1,String title) {
		
		mAlreadyAffairInfoItemList = AlreadyAffairInfoItemList1;
		Title = title;
	}

	@Override
	public int getCount() {
		// When both lists have items, only mAffairInfoItemList counts: lists of 4 and 7 items give
		// a count of 4.
		if(mAffairInfoItemList.size() > 0){
			size = mAffairInfoItemList.size();
		}else{
			size = mAlreadyAffairInfoItemList.size();
		}
		// For a 5-item list, 5 rows are shown: the title at position 0 plus items 0 to 3. The
		// last item is the attachment item, which the page shows on its own. An empty pair of
		// lists gives 0.
		return size;
	}

	@Override
	public Object getItem(int pos) {
		// No item object is exposed, so callers get null for every position.
		return null;
	}
	
	// 关于listview的两个item的计算方法
	private final static int TYPE_1 = 0;
	private final static int TYPE_2 = 1;
	private final static int TYPE_3 = 2;

	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType returns, so the list view recycles a title row
		// only into another title row.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Only position 0 is the title. Every later position is a name and value row.
		if (position == 0) {
			// type 1 标题 title
			return TYPE_2;
		} else {
			// type 0 主要内容部分 list
			return TYPE_1;
		}
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		// The type picks which holder is created or read back below. In any single call, only the
		// holder for that type is non-null.
		int type = getItemViewType(position);

		if (convertview == null)

		{
			switch (type) {
			case TYPE_1:

				// 保存ViewHolder
				holder1 = new ViewHolder1();
				// Inflating with a null parent means the root layout params in the row layout are
				// not applied.
				convertview = LayoutInflater.from(mContext).inflate(R.layout.item_affairs_horzition, null);

				holder1.key = (TextView) convertview.findViewById(R.id.affair_detail_item_hkey);
				holder1.value = (TextView) convertview.findViewById(R.id.affair_detail_item_hvalue);
				convertview.setTag(holder1);

				break;
			case TYPE_2:
				holder2 = new ViewHolder2();
				convertview = LayoutInflater.from(mContext).inflate(R.layout.affairs_detail_titile, null);
				holder2.title = (TextView) convertview.findViewById(R.id.page_affairdetail_new_title);
				convertview.setTag(holder2);
				break;
			default:
				break;
			}

		} else {

			// 取出ViewHolder
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertview.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertview.getTag();
				break;
			default:
				break;
			}
		}

		// 设置内容
		switch (type) {
		case TYPE_1:
			if(mAffairInfoItemList.size() > 0){
				// position - 1 skips the title row, so position 3 shows item 2. This uses the same
				// list choice as getCount.
				holder1.key.setText(mAffairInfoItemList.get(position - 1).getColumnName() + ":");
				String text = getContent(mAffairInfoItemList.get(position - 1).getColumnValue());
				// getContent runs first, so entity text is already gone when Html.fromHtml parses
				// the remaining tags.
				holder1.value.setText(Html.fromHtml(text));
			}else{
				holder1.key.setText(mAlreadyAffairInfoItemList.get(position - 1).getColumnName() + ":");
				String text = getContent(mAlreadyAffairInfoItemList.get(position - 1).getColumnValue());
				holder1.value.setText(Html.fromHtml(text));
			}
			break;
		case TYPE_2:
			// Title is whichever value the most recent add call set.
			holder2.title.setText(Title);
			break;
		default:
			break;
		}
		
		return convertview;
	}

	private String getContent(String value) {
		// This removes the entity text outright rather than decoding it. For example, "a&lt;b"
		// becomes "ab". A null value throws.
		value = value.replaceAll("&apos;", "").replaceAll("&lt;", "")
				.replaceAll("&gt;", "").replaceAll("&quot;", "")
				.replaceAll("&#47;", "").replaceAll("&amp;", "")
				.replace("\r\n", "").replaceAll("&nbsp;", "");
		return value;
	}

	class ViewHolder1 {
		ListView list;
		TextView value;
		TextView key;
	}

	class ViewHolder2 {
		TextView title;
	}
}
