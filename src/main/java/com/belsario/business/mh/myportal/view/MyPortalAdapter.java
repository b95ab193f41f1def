/*
 * Feeds a RecyclerView with one header row followed by portal apps. Apps and their group numbers
 * are kept in two parallel lists that addData appends to together, so index i in one always
 * matches index i in the other. Adapter positions are shifted by one for the header, and item rows
 * are filled by calling AppItemGridAdapter.getView on the holder's view. Under a
 * GridLayoutManager, the header spans the whole row.
 */
package com.belsario.business.mh.myportal.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsario.R;
import com.belsario.business.mh.affair.protocol.MyprotalItemClickListener;
import com.belsario.business.mh.appcenter.data.AppItem;
import com.belsario.business.mh.appcenter.view.adapter.AppItemGridAdapter;

import java.util.ArrayList;

/**
 * 我的门户列表：第一行为头部（头像、姓名、部门和快捷图标），其后为门户应用。
 * 点击应用回调 onItemClick(view, 应用所在分组, 应用编码)。
 */
public class MyPortalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	/**
	 * Inflated once; the same instance is returned for every header holder.
	 */
	private final View mHeader;
	private final ArrayList<AppItem> mItems = new ArrayList<AppItem>();
	private final ArrayList<Integer> mGroups = new ArrayList<Integer>();
	private final AppItemGridAdapter mItemViews;
	private final MyprotalItemClickListener mListener;

	public MyPortalAdapter(Context context, MyprotalItemClickListener listener) {
		mListener = listener;
		mHeader = LayoutInflater.from(context).inflate(R.layout.myportal_header, null);
		// Built over mItems; item binding goes through it by app index.
		mItemViews = new AppItemGridAdapter(context, mItems);
	}

	public View getHeader() {
		return mHeader;
	}

	/** 清空门户应用 */
	public void clear() {
		mItems.clear();
		mGroups.clear();
		notifyDataSetChanged();
	}

	/** 添加第 group 组的应用 */
	public void addData(ArrayList<AppItem> list, int group) {
		// Items and groups are appended in step, so both lists always keep the same length.
		for (AppItem item : list) {
			mItems.add(item);
			mGroups.add(group);
		}
		// One full refresh after the whole batch; an empty list still triggers it.
		notifyDataSetChanged();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// The header spans every column, and each app takes one cell. With a span
					// count of 4, position 0 takes 4 cells and every other position takes 1.
					return position == 0 ? ((GridLayoutManager) manager).getSpanCount() : 1;
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public int getItemCount() {
		// The extra 1 is the header, so it still shows when there are no apps.
		return mItems.size() + 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Item views are inflated against the parent without attaching, so their layout params
		// suit the RecyclerView.
		View view = viewType == TYPE_HEADER ? mHeader
				: LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_grid, parent, false);
		// The subclass is anonymous because RecyclerView.ViewHolder is abstract.
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (position == 0) {
			// The header's content is set through getHeader, so nothing is bound here.
			return;
		}
		// Shifts past the header: adapter position 3 maps to app index 2.
		final int index = position - 1;
		// Passes the holder's view as convertView, so getView fills the existing view instead of
		// creating one.
		mItemViews.getView(index, holder.itemView, (ViewGroup) holder.itemView.getParent());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The index is captured at bind time, while the group and app key are read from
				// the lists when the click happens.
				mListener.onItemClick(v, mGroups.get(index), mItems.get(index).getAppItemKey());
			}
		});
	}
}
