/*
 * Shows a checkable list of receiver names. For each row it keeps a name in mOperator and an
 * integer state in mState at the same index. addItem appends to both lists together, which keeps
 * them the same length. getView binds the name, draws the check box from the state, and on click
 * toggles that state and asks the list to redraw.
 */
package com.belsario.business.mh.affair.view.addpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.R;

import java.util.ArrayList;
import java.util.List;

public class mhAffairsOperatorAdapter1  extends BaseAdapter{
	private Context mContext = null;
	private List<String> mOperator = null;
	/**
	 * State per row: 0 draws ico_01 and any other value draws ico_02.
	 */
	private List<Integer> mState = null;
	/**
	 * Replaced on every getView call, so after binding it points at the holder of the last row
	 * bound, not at any particular row.
	 */
	public ViewHolder holder = null;
	private int pos = 0;

	public mhAffairsOperatorAdapter1(Context context) {
		mContext = context;
		mOperator = new ArrayList<String>();
		mState = new ArrayList<Integer>();
	}

	/**
	 * 
	 * 方法名称 ： addItem 功 能：添加一个接收人 参 数：@param name 参 数：@param state
	 */
	public void addItem(String name, int state) {

		mOperator.add(name);
		mState.add(state);
	}

	/**
	 * 
	 * 方法名称 ： setOperatorState 功 能：设置一个接收人的状态 参 数：@param pos 参 数：@param
	 * state
	 */
	public void setOperatorState(int pos, int state) {

		// pos must be below getCount(), or List.set throws IndexOutOfBoundsException;
		// getOperatorState has the same limit.
		mState.set(pos, state);
	}

	/**
	 * 
	 * 方法名称 ： getOperatorState 功 能：取得一个接收人的状态 参 数：@param pos 返 回 值：int
	 */
	public int getOperatorState(int pos) {
		return mState.get(pos);
	}

	@Override
	public int getCount() {

		return mOperator.size();

	}

	@Override
	public Object getItem(int post) {
		return post;
	}

	@Override
	public long getItemId(int post) {
		return post;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_affairs_receiver, null);
			holder = new ViewHolder();
			holder.rlContactLayout = (RelativeLayout) convertView
					.findViewById(R.id.ll_01);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox1);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.tView = (TextView) convertView.findViewById(R.id.textView1);
			holder.ivContactLine = (ImageView) convertView
					.findViewById(R.id.iv_contact_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tView.setText(mOperator.get(position));
		// The row position rides on the check box tag, so the click handler toggles the row the
		// box currently shows even after the view has been recycled.
		holder.checkBox.setTag(position);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Integer checkBoxTag = (Integer) v.getTag(); 
				// The toggle maps 0 to 1 and any other value to 0, so a state of 2 becomes 0 on
				// the first click.
				if(mState.get(checkBoxTag) == 0){
					mState.set(checkBoxTag,1);
				}else{
					mState.set(checkBoxTag,0);
				}
				notifyDataSetChanged();
			}
		});  
		if(mState.get(position) == 0)	
			holder.checkBox.setButtonDrawable(R.drawable.ico_01);
		else
			holder.checkBox.setButtonDrawable(R.drawable.ico_02);
		// These look settings are applied on every bind, so recycled rows end up the same as new
		// ones; setTextSize(16) is in scaled pixels.
		holder.imageView.setVisibility(View.GONE);
		convertView.setBackgroundResource(R.color.color_white);
		holder.tView.setTextSize(16);
		holder.ivContactLine.setBackgroundResource(R.drawable.contact_line);
		holder.rlContactLayout.setPadding(30, 5, 5, 0);
		return convertView;
	}

	public class ViewHolder {
		RelativeLayout rlContactLayout;
		CheckBox checkBox;
		TextView tView;
		ImageView imageView;
		ImageView ivContactLine;
	}
}
