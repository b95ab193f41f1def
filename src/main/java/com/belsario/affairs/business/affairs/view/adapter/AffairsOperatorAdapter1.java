/*
 * Shows a list of operator names, each with a check box whose state lives in mState. mState is
 * kept parallel to mOperator: addItem appends to both, so index i means the same row in each. A
 * state of 0 shows the ico_01 drawable and any other value shows ico_02. Tapping the box flips the
 * state between 0 and 1 and calls notifyDataSetChanged so that getView redraws it. Outside code
 * reads and writes the same list by index through setOperatorState and getOperatorState.
 */
package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.affairs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ClassName: AffairsOperatorAdapter1 <br/>
 * @Description: 事宜选人适配器 <br/>
 */
public class AffairsOperatorAdapter1 extends BaseAdapter
{
	private Context mContext = null;
	private List<String> mOperator = null;
	private List<Integer> mState = null;
	/**
	 * Points at the holder of whichever row getView bound last, not at any fixed row.
	 */
	public ViewHolder holder = null;
	private int pos = 0;
	
	public AffairsOperatorAdapter1(Context context)
	{
		this.mContext = context;
		mOperator = new ArrayList<String>();
		mState = new ArrayList<Integer>();
	}
	
	public void addItem(String title, int state)
	{
		mOperator.add(title);
		mState.add(Integer.valueOf(state));
	}
	
	public void setOperatorState(int pos, int state)
	{
		// pos must already exist, because set replaces an entry and does not grow the list.
		mState.set(pos, state);
	}
	
	public int getOperatorState(int pos)
	{
		return mState.get(pos);
	}

	@Override
	public int getCount()
	{
		return mOperator.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		if (convertView == null) {
			// 加载item布局
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_affairs_receiver, null);
			holder = new ViewHolder();
			holder.rlContactLayout = (RelativeLayout) convertView.findViewById(R.id.ll_01);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.tView = (TextView) convertView.findViewById(R.id.textView1);
			holder.ivContactLine = (ImageView) convertView.findViewById(R.id.iv_contact_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示人员名称
		{
			holder.tView.setText(mOperator.get(position));

			// 点击勾选框切换选中状态
			holder.checkBox.setTag(position);
			// The position is stored on the box itself because rows are recycled. The listener
			// reads the tag at click time, so it toggles the row the box shows now and not the row
			// it was first made for.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Integer checkBoxTag = (Integer) v.getTag();

					// Any nonzero state counts as checked, so one tap turns 2 into 0 and the next
					// turns 0 into 1.
					if (mState.get(checkBoxTag) == 0) {
						mState.set(checkBoxTag, 1);
					} else {
						mState.set(checkBoxTag, 0);
					}
					notifyDataSetChanged();
				}
			});

			if (mState.get(position) == 0) {
				holder.checkBox.setButtonDrawable(R.drawable.ico_01);
			} else {
				holder.checkBox.setButtonDrawable(R.drawable.ico_02);
			}

			// This styling is applied again on every bind, not only when the row is inflated.
			holder.imageView.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.color.color_white);
			holder.tView.setTextSize(16);
			holder.ivContactLine.setBackgroundResource(R.drawable.contact_line);
			// View.setPadding takes raw pixels, so the indent's physical size varies with screen
			// density.
			holder.rlContactLayout.setPadding(30, 5, 5, 0);
		}

		return convertView;
	}

	public class ViewHolder
	{
		CheckBox checkBox;
		TextView tView;
		ImageView imageView;
		RelativeLayout rlContactLayout;
		ImageView ivContactLine;
	}

}
