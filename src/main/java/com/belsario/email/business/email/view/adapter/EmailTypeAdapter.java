/*
 * Backs a ListView of mail type labels held as strings in mType. getView draws each label, colors
 * the row at curSelectPos differently from the rest, and hides the divider under the last row.
 * Callers add labels with addItem, move the highlight with setCurSelectPos, and then refresh the
 * list themselves.
 */
package com.belsario.email.business.email.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.utils.Logger;
import com.belsario.email.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件类型列表
 */
public class EmailTypeAdapter extends BaseAdapter {

	private Context mContext = null;

	// ListView 子项布局列表资源
	private List<String> mType = null;

	/**
	 * Reassigned by every getView call, so it points at the holder of the row drawn last.
	 */
	public ViewHolder holder = null;

	/**
	 * The start value -1 matches no row, so nothing is highlighted until setCurSelectPos is
	 * called.
	 */
	public int curSelectPos = -1;

	public EmailTypeAdapter(Context context) {
		this.mType = new ArrayList<String>();
		this.mContext = context;
	}

	public void addItem(String func) {
		this.mType.add(func);
	}

	@Override
	public int getCount() {
		return mType.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows get their holder back from the tag, while new rows inflate the layout and
		// look up their views once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.email_adapter_emailtype, null);
			holder.tv_mailType = (TextView) convertView.findViewById(R.id.tv_meetingType);
			holder.rl_mailType = (RelativeLayout) convertView.findViewById(R.id.rl_meetingType);
			holder.iv_meetingType_line = (ImageView) convertView.findViewById(R.id.iv_meetingType_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_mailType.setText(mType.get(position));
		// Both branches set a color so that a recycled view drops the highlight of its previous
		// row.
		if (curSelectPos == position) {
			holder.tv_mailType.setTextColor(mContext.getResources().getColor(R.color.color_bule));
		} else {
			holder.tv_mailType.setTextColor(mContext.getResources().getColor(R.color.color_black));
		}

		Logger.print("", "count = " + getCount() + " position = " + position);
		// With three labels, position 2 is the last row and its divider is hidden, while positions
		// 0 and 1 keep theirs.
		if (getCount() == position + 1) {
			holder.iv_meetingType_line.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_meetingType_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_mailType;

		public RelativeLayout rl_mailType;

		public ImageView iv_meetingType_line;
	}

	public void setCurSelectPos(int curSelectPos) {
		this.curSelectPos = curSelectPos;
	}
}
