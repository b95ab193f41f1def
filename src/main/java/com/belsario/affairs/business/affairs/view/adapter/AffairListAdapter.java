/*
 * Feeds a list view with affair rows in one of two modes fixed at construction: mode 0 reads
 * mhAffairs records, and any other mode reads AlreadyAffairs records. Callers fill the list for
 * that mode through AddAffairsList or AddAlreadyAffairList and empty it with the matching clean
 * method. The list view then calls getCount, getItem and getView, which each branch on mType to
 * choose the list. Each row shows the drafter, a date cut to 10 characters, the type and the
 * title, and the type text is tinted with a color taken from generator.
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
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairs;
import com.belsario.core.view.textdrawable.ColorGenerator;
import com.belsario.core.view.textdrawable.TextDrawable;

import java.util.ArrayList;

/**
 * 
 * @Description: 事宜列表页适配器
 * 
 */
public class AffairListAdapter extends BaseAdapter {

	private Context mContext = null;
	// 0 待办事宜 1 已办事宜
	private int mType = 0;
	/**
	 * The constructor creates only the list that matches mType; the other stays null until its Add
	 * method assigns one.
	 */
	private ArrayList<mhAffairs> mAffairsList = null;
	private ArrayList<AlreadyAffairs> mAlreadyAffairList = null;

	private ColorGenerator generator;
	/**
	 * Scratch value that each getView branch writes just before it tints the type text, so nothing
	 * carries over from one row to the next.
	 */
	private int color;
	TextDrawable drawable;

	public AffairListAdapter(Context context, int type) {
		mContext = context;
		mType = type;
		generator = ColorGenerator.MATERIAL;
		if (mType == 0) {
			mAffairsList = new ArrayList<mhAffairs>();
		} else {

			mAlreadyAffairList = new ArrayList<AlreadyAffairs>();
		}
	}

	/**
	 * 待办事宜
	 */
	public void AddAffairsList(ArrayList<mhAffairs> mAffairsList1) {
		// While the list is still null, the caller's list is kept as is and not copied, so later
		// changes made by either side show in the adapter. Otherwise the new items are appended
		// after the current ones.
		if (mAffairsList == null) {
			mAffairsList = mAffairsList1;
		} else {
			mAffairsList.addAll(mAffairsList1);
		}
	}

	/**
	 * 已办事宜
	 */
	public void AddAlreadyAffairList(ArrayList<AlreadyAffairs> mAlreadyAffairList1) {
		if (mAlreadyAffairList == null) {
			mAlreadyAffairList = mAlreadyAffairList1;
		} else {
			mAlreadyAffairList.addAll(mAlreadyAffairList1);
		}
	}

	@Override
	public int getCount() {
		// The constructor always creates the list for mType, so this count is 0 until an Add call
		// supplies items.
		return mType == 0 ? mAffairsList.size() : mAlreadyAffairList.size();
	}

	@Override
	public Object getItem(int position) {
		return mType == 0 ? mAffairsList.get(position) : mAlreadyAffairList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in its tag, which avoids looking up the four
		// text views again.
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = LayoutInflater.from(mContext).inflate(R.layout.affairs_list_item, null);
			holder.Opreator = (TextView) convertview.findViewById(R.id.list_affairs_opreator);
			holder.Time = (TextView) convertview.findViewById(R.id.list_affairs_time);
			holder.Title = (TextView) convertview.findViewById(R.id.list_affairs_title);
			holder.Type = (TextView) convertview.findViewById(R.id.list_affairs_type);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		if (mType == 0) {
			holder.Opreator.setText("起草人:" + mAffairsList.get(position).getAffairsDrafter());
			String mTime = mAffairsList.get(position).getAffairsTime();
			// Keeps only the first 10 characters of a longer time, so a 16-character value loses
			// its last 6. A value of 10 characters or fewer is shown whole.
			if (mTime.length() > 10) {
				holder.Time.setText("起草时间：" + mAffairsList.get(position).getAffairsTime().substring(0, 10));
			} else {
				holder.Time.setText("起草时间：" + mAffairsList.get(position).getAffairsTime());
			}
			holder.Type.setText(mAffairsList.get(position).getAffairsType());
			holder.Title.setText(mAffairsList.get(position).getAffairsTitle());
			color = generator.getColor(mAffairsList.get(position).getAffairsType());
		} else {
			holder.Opreator.setText("起草人:" + mAlreadyAffairList.get(position).getAffairsDrafter());
			String mTime = mAlreadyAffairList.get(position).getAffairsTime();
			if (mTime.length() > 10) {
				holder.Time
						.setText("起草时间：" + mAlreadyAffairList.get(position).getAffairsTime().substring(0, 10));
			} else {
				holder.Time.setText("起草时间：" + mAlreadyAffairList.get(position).getAffairsTime());
			}
			holder.Type.setText(mAlreadyAffairList.get(position).getAffairsType());
			holder.Title.setText(mAlreadyAffairList.get(position).getAffairsTitle());
			color = generator.getColor(mAlreadyAffairList.get(position).getAffairsType());
		}
		// Runs after either branch, so a recycled row gets the color for its own type and not one
		// left from an earlier row.
		holder.Type.setTextColor(color);
		return convertview;
	}

	/**
	 * Clears the list in place, so a list that AddAffairsList adopted from a caller is emptied for
	 * that caller too.
	 */
	public void cleanAffairsList() {
		if (mAffairsList != null)
			mAffairsList.clear();
	}

	public void cleanAlreadyAffairsList() {
		if (mAlreadyAffairList != null)
			mAlreadyAffairList.clear();
	}

	class ViewHolder {
		TextView Opreator;
		TextView Time;
		TextView Title;
		TextView Type;
	}
}
