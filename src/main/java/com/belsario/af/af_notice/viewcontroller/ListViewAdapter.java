/*
 * Adapter that lists notices (TypeData) with title, source, release date and a "new" marker. It
 * keeps its own ArrayList, filled by copying in the constructor and extended by add; clean empties
 * it when a first page is reloaded. getView reuses row views through an ItemHolder cached in the
 * view's tag.
 */
package com.belsario.af.af_notice.viewcontroller;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.af.af_notice.data.TypeData;
import com.belsario.core.R;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private Resources mRes = null;
    /**
     * Never null after construction, because both constructors create a list.
     */
    private List<TypeData> mList = null;
    
	public ListViewAdapter(Context context, List<TypeData> data) {	
		mContext = context;
		if ( data != null ) {
			// Copies the caller's list, so later changes to data don't affect the adapter.
			mList = new ArrayList<TypeData>(data);
		} else {
			mList = new ArrayList<TypeData>();
		}
		mRes = mContext.getResources();
	}
	
	public ListViewAdapter(Context context) {
		this(context, null);
	}
	
	/**
	 * Returns the live list, not a copy; ViewPagerListViewDelegate passes it to click listeners
	 * through a view tag.
	 */
	public List<TypeData> getDataList() {
		return mList;
	}
	
	public void add(TypeData item) {
		// Null items and null lists are skipped rather than added.
		if ( item != null ) {
			mList.add(item);
		}
	}
	
	public void add(List<TypeData> list) {
		if ( list != null ) {
			mList.addAll(list);
		}
	}
	
	public void clean() {
		if ( mList != null ) {
			mList.clear();
		}
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must use the position, not the id.
		return 0;
	}

	@Override
	public int getCount() {
		return (mList != null ? mList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		return (mList != null && position >= 0 && position < mList.size() ? mList.get(position) : null);
	}
	
	private static class ItemHolder {
		public TextView tvTitle;
		public TextView tvSource;
		public TextView tvDate;
		public ImageView ivNew;
	}

	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		ItemHolder holder = null;
		// A new row is inflated only when there is no view to recycle; the holder saves the
		// findViewById lookups on reuse.
		if ( itemView == null ) {
			holder = new ItemHolder();
			itemView = LayoutInflater.from(mContext).inflate(R.layout.notice_adapter_list, null);
			holder.tvTitle = (TextView) itemView.findViewById(R.id.tv_notice_item_title);
			holder.tvSource = (TextView) itemView.findViewById(R.id.tv_notice_item_source_detail);
			holder.tvDate = (TextView) itemView.findViewById(R.id.tv_notice_item_sendDate);
			holder.ivNew = (ImageView)itemView.findViewById(R.id.iv_notice_item_isNew);
			itemView.setTag(holder);
			
		} else {
			holder = (ItemHolder) itemView.getTag();
		}
		
		TypeData notice = mList.get(position);
		// All three fields start as the "unknown" resource string and keep it when the notice or
		// its title is null.
		String title = mRes.getString(R.string.str_tv_notice_unknown);
		String source = new String(title);
		String date = new String(title);
		
		if ( notice != null && notice.getNoticeTitle() != null ) {
			if(notice.getNoticeIsNew()){//判断是否是新的公告
				holder.ivNew.setVisibility(View.VISIBLE);//显示小圆点
			}else{
				holder.ivNew.setVisibility(View.GONE);//不显示
			}
			if ( notice.getNoticeIsTop() ) {
				// 显示置顶公告
				title = new String("[置顶] " + notice.getNoticeTitle());
				source  = new String(notice.getNoticeSource());
				date = new String(notice.getNoticeReleaseDate());

			} else {
				// 显示普通公告
				title = new String(notice.getNoticeTitle());
				source = new String(notice.getNoticeSource());
				date = new String(notice.getNoticeReleaseDate());
			}
		}
		
		holder.tvTitle.setText(title);
		holder.tvSource.setText(source);
		holder.tvDate.setText(date);
		
		return itemView;
	}
}
