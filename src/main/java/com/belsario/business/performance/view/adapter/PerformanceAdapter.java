/*
 * Binds a list of Performance records to RecyclerView rows. Each row shows a course name, an
 * optional credit, a grade, an optional retake grade and a round icon with the name's first
 * letter. Rows are grouped by their time value: a row shows its sticky header only when its time
 * differs from the row before it. The row's tag records which of the three header cases applied,
 * so other code can tell group starts from followers. setData replaces the whole list and triggers
 * a full rebind.
 */
package com.belsario.business.performance.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.R;
import com.belsario.business.performance.data.Performance;
import com.belsario.core.view.textdrawable.ColorGenerator;
import com.belsario.core.view.textdrawable.TextDrawable;

import java.util.ArrayList;

public class PerformanceAdapter extends
		RecyclerView.Adapter<PerformanceAdapter.PerformanceHolder> {

	/**
	 * Tag values stored on each row's itemView: the first row of the list, a later row that starts
	 * a new time group, or a row that continues the previous group.
	 */
	public static final int VIEW_FIRST_STICKY = 1;
	public static final int VIEW_WITH_STICKY = 2;
	public static final int VIEW_NO_STICKY = 3;

	/**
	 * Starts empty so getItemCount returns 0 before setData. setData then points this field at the
	 * caller's own list.
	 */
	private ArrayList<Performance> dataList = new ArrayList<Performance>();
	private ColorGenerator generator = ColorGenerator.MATERIAL;

	public void setData(ArrayList<Performance> data) {
		this.dataList = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	@Override
	public void onBindViewHolder(PerformanceHolder holder, int position) {
		Performance item = dataList.get(position);

		// Row 0 always opens a group.
		if (position == 0) {
			// first item, visible
			holder.sticky.setVisibility(View.VISIBLE);
			holder.sticky_tv.setText(item.getTime());
			holder.itemView.setTag(VIEW_FIRST_STICKY);
		} else {
			// TextUtils.equals treats two null times as equal, so consecutive rows with no time
			// share one group. For example, times A, A, B give tags 1, 3, 2.
			if (TextUtils.equals(item.getTime(), dataList.get(position - 1)
					.getTime())) {
				// same as previous one, invisible
				holder.sticky.setVisibility(View.GONE);
				holder.itemView.setTag(VIEW_NO_STICKY);
			} else {
				// different from previous side, visible
				holder.sticky.setVisibility(View.VISIBLE);
				holder.sticky_tv.setText(dataList.get(position).getTime());
				holder.itemView.setTag(VIEW_WITH_STICKY);
			}
		}
		// A missing name or grade falls back to a fixed failure message, so a recycled view never
		// shows the previous row's text in these fields.
		holder.tv_className.setText(item.getName() != null ? item.getName()
				: "获取课程失败");
		// Visibility is set in both branches because holders are recycled, and a credit hidden or
		// shown for one row must not carry over to the next.
		if (item.getCredit() != null) {
			holder.tv_credit.setVisibility(View.VISIBLE);
			holder.tv_credit.setText(item.getCredit());
		} else {
			holder.tv_credit.setVisibility(View.GONE);
		}
		holder.tv_archivement.setText(item.getAchievement() != null ? item
				.getAchievement() : "获取成绩失败");

		// The retake grade is hidden when this row has none.
		if (item.getBkcj() != null) {
			holder.tv_bkcj.setVisibility(View.VISIBLE);
			holder.tv_bkcj.setText(item.getBkcj());
		} else {
			holder.tv_bkcj.setVisibility(View.GONE);
		}

		// the round icon shows the first letter of the course name
		if (!TextUtils.isEmpty(item.getName())) {
			TextDrawable drawable = TextDrawable
					.builder()
					.buildRound(item.getName().substring(0, 1),
							generator.getColor(item.getName()));
			holder.ic.setImageDrawable(drawable);
		}
		holder.itemView.setContentDescription(item.getTime());

	}

	@Override
	public PerformanceHolder onCreateViewHolder(ViewGroup parent, int type) {
		// Inflated with attachToRoot false because RecyclerView attaches the row itself. The view
		// type is ignored, so every row uses one layout and header visibility is decided at bind
		// time.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_performannce, parent, false);
		PerformanceHolder holder = new PerformanceHolder(view);
		return holder;
	}

	/**
	 * Looks up the row's child views once per inflation so binding avoids repeated lookups. The
	 * sticky text is found inside the sticky container rather than the whole row.
	 */
	class PerformanceHolder extends RecyclerView.ViewHolder {
		// 维护ViewHolder的各view实例。
		View sticky;
		TextView sticky_tv;
		ImageView ic;
		TextView tv_className;
		TextView tv_credit;
		TextView tv_archivement;
		TextView tv_bkcj;

		public PerformanceHolder(View v) {
			super(v);
			// 初始化各view实例。
			sticky = v.findViewById(R.id.item_pf_sticky);
			sticky_tv = (TextView) sticky
					.findViewById(R.id.performance_sticky_tv);
			ic = (ImageView) v.findViewById(R.id.pfsticky_ic);
			tv_className = (TextView) v.findViewById(R.id.pfsticky_tv);
			tv_credit = (TextView) v.findViewById(R.id.pfsticky_xf);
			tv_archivement = (TextView) v
					.findViewById(R.id.pfsticky_tv_achievement);
			tv_bkcj = (TextView) v.findViewById(R.id.pfsticky_bkcj);
		}
	}
}
