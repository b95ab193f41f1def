/*
 * Adapts a list of Notice objects to ListView rows, each showing a title, source, release date, a
 * new badge and a divider line. The adapter keeps its own ArrayList copy, which the add, clean and
 * set methods change. None of these methods notifies the view, so callers must call
 * notifyDataSetChanged afterwards. getView reuses rows through a NoticeListViewHolder stored as
 * the row tag.
 */
package com.belsario.notice.business.notice.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.notice.R;
import com.belsario.notice.business.notice.data.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
	private Context mContext = null;
	/**
	 * The constructor and setNoticeList wrap the caller's list in a new ArrayList, so later
	 * changes to the caller's list do not reach the rows.
	 */
	private List<Notice> mNoticeList = null;
	private String mUnContent = null;
	private Resources mRes = null;

	/**
	 * 
	 * 参数：@param mContext
	 * 参数：@param mNoticeList：注意，此列表项是Notice对象
	 */
	public NoticeListAdapter(Context mContext, List<Notice> mNoticeList) {
		super();
		this.mContext = mContext;
		this.mNoticeList = new ArrayList<Notice>(mNoticeList);
		// Resources are cached here so getView can read strings without looking them up through
		// the context each time.
		mRes = mContext.getResources();
		mUnContent = mRes.getString(R.string.str_tv_notice_uncontent);
	}

	public NoticeListAdapter(Context mContext) {
		this(mContext, new ArrayList<Notice>());
	}

	/**
	 * 
	 * 添加数据项目的接口
	 * 
	 * @param mNoticeItem
	 *            公告的一条数据项
	 */
	public void addNoticeListItem(Notice mNoticeItem) {
		if (mNoticeList != null && mNoticeItem != null) {
			mNoticeList.add(mNoticeItem);
		}
	}

	/**
	 * 
	 * 在指定位置添加数据项目的接口
	 * 
	 * @param mNoticeItem
	 *            公告的一条数据项
	 */
	public void addNoticeListItem(int index, Notice mNoticeItem) {
		if (mNoticeList != null && mNoticeItem != null) {
			// index follows List.add rules: it must be between 0 and size inclusive, otherwise
			// ArrayList throws IndexOutOfBoundsException.
			mNoticeList.add(index, mNoticeItem);
		}
	}

	/**
	 * 
	 * 同addNoticeListItem方法
	 * 
	 * @param list
	 */
	public void addNoticeList(List<Notice> list) {
		if (mNoticeList != null && list != null) {
			int nSize = list.size();
			for (int i = 0; i < nSize; i++) {
				// Items go through addNoticeListItem, so null entries are skipped. For example,
				// [a, null, b] appends only a and b.
				addNoticeListItem(list.get(i));
			}
		}
	}

	/**
	 * 
	 * 清除列表
	 */
	public void cleanList() {
		if (mNoticeList != null)
			mNoticeList.clear();
	}

	/**
	 * 获取列表的content
	 * 
	 * @return
	 */
	public Context getNoticeContext() {
		return mContext;
	}

	/**
	 * 设置列别的content
	 */
	public void setNoticeContext(Context content) {
		mContext = content;
	}

	/**
	 * 
	 * 获取当前列表
	 * 
	 * 返回： @return
	 */
	public List<Notice> getNoticeList() {
		// Returns the adapter's own list, not a copy, so edits through it change the rows the
		// adapter reports.
		return mNoticeList;
	}

	/**
	 * 
	 * 设置当前列表
	 * 
	 * @param mNoticeList
	 */
	public void setNoticeList(List<Notice> mNoticeList) {
		this.mNoticeList = new ArrayList<Notice>(mNoticeList);
	}

	@Override
	public int getCount() {
		return mNoticeList != null ? mNoticeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the Notice. The Notice itself is reached through
		// getNoticeList().get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeListViewHolder holder = null;
		// A new row is inflated and its views looked up once. Recycled rows take their holder back
		// from the tag.
		if (convertView == null) {
			holder = new NoticeListViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.notice_adapter_list, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_notice_item_title);
			holder.tvSource = (TextView) convertView
					.findViewById(R.id.tv_notice_item_source_detail);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_notice_item_sendDate);
			holder.ivNew = (ImageView) convertView
					.findViewById(R.id.iv_notice_item_isNew);
			holder.ivLine = (ImageView) convertView
					.findViewById(R.id.iv_notice_item_line);

			convertView.setTag(holder);

			convertView.setBackgroundResource(R.drawable.notice_list_item_selector);
		} else {
			holder = (NoticeListViewHolder) convertView.getTag();
		}

		Notice notice = mNoticeList.get(position);

		// All three texts start as the unknown placeholder and are replaced only when the notice
		// and its title are both non-null.
		String unText = mRes.getString(R.string.str_tv_notice_unknown);

		String sTile = new String(unText);
		String sSource = new String(unText);
		String sDate = new String(unText);

		if (notice != null && notice.getNoticeTitle() != null) {
			// The badge visibility is set only in this branch, alongside the real texts.
			if (notice.getNoticeIsNew())
				holder.ivNew.setVisibility(View.VISIBLE);
			else
				holder.ivNew.setVisibility(View.GONE);
			sTile = new String(notice.getNoticeTitle());
			sSource = new String(notice.getNoticeSource());
			sDate = new String(notice.getNoticeReleaseDate());
		}

		holder.tvTitle.setText(sTile);
		holder.tvSource.setText(sSource);
		holder.tvDate.setText(sDate);

		// 分割线
		holder.ivLine.setBackgroundResource(R.drawable.notice_dropmenu_line);
		return convertView;
	}

	/**
	 * 
	 * 功能描述：卡片列表容器类，ListView的Adapter的ViewHolder
	 * 
	 */
	static class NoticeListViewHolder {
		TextView tvTitle;
		TextView tvSource;
		TextView tvDate;
		ImageView ivNew;
		ImageView ivLine;
	}

}
