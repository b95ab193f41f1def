/*
 * Shows a checkable list of operator names, keeping two parallel lists: the names and an integer
 * state for each name. State 0 is drawn with one checkbox icon and any other value with another.
 * addItem appends to both lists together, so an index means the same entry in each, and
 * setOperatorState and getOperatorState read and write the state by that index. Clicking a row's
 * checkbox flips its stored state and calls notifyDataSetChanged, so getView redraws the icon from
 * the stored state rather than from the checkbox's own checked flag.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.alreadyaffairs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* 已办
* @ClassName: AlreadyAffairsOperatorAdapter1 
* @Description: 传阅人选择界面关联类
*
 */
public class AlreadyAffairsOperatorAdapter1 extends BaseAdapter {
	/**
	 * 上下文
	 */
	private Context mContext = null;
	/**
	 * 操作人
	 */
	private List<String> mOperator = null;
	/**
	 * 状态
	 */
	private List<Integer> mState = null;
	/**
	 * VeiwHolder 关联类
	 * @ClassName: AlreadyAffairsOperatorAdapter1.java
	 * @Description: VeiwHolder 关联类
	 * 
	 *
	 */
	public class ViewHolder {
		/**
		 * 内嵌布局
		 */
		RelativeLayout rlContactLayout;
		CheckBox checkBox;
		/**
		 * 头像布局
		 */
		ImageView imageView;
		/**
		 * 姓名
		 */
		TextView tView;
		/**
		 * 分割线
		 */
		ImageView ivContactLine;		
	}
	/**
	 * Holds the holder of the row bound most recently; every getView call overwrites it, so
	 * afterwards it is not tied to any particular position.
	 */
	public ViewHolder holder = null;
	private int pos = 0;
	/**
	 * 
	 * 创建一个新的实例 AlreadyAffairsOperatorAdapter1. 
	 *
	 * @param context
	 */
	public AlreadyAffairsOperatorAdapter1(Context context) {
		this.mContext = context;
		mOperator = new ArrayList<String>();
		mState = new ArrayList<Integer>();
	}
	
	/**
	 * @Description: 添加数据
	 * @param name
	 * @param state
	 * void
	 */
	public void addItem(String name, int state) {
		// Both lists grow together here, and the other methods depend on them staying the same
		// length.
		mOperator.add(name);
		mState.add(state);
	}
	
	/**
	 * @Description: 设置操作人状态
	 * @param pos
	 * @param state
	 * void
	 */
	public void setOperatorState(int pos, int state) {
		// The position must already exist, because set does not append; an index equal to the
		// count throws.
		mState.set(pos, state);
	}
	
	/**
	 * @Description: 获得操作人状态 
	 * @param pos
	 * @return
	 * int
	 */
	public int getOperatorState(int pos) {
		return mState.get(pos);
	}
	
	@Override
	public int getCount() {
		return mOperator.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_affairs_receiver, null);
            holder = new ViewHolder();
			holder.rlContactLayout = (RelativeLayout) convertView.findViewById(R.id.ll_01);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.tView = (TextView) convertView.findViewById(R.id.textView1);
            holder.ivContactLine = (ImageView) convertView
					.findViewById(R.id.iv_contact_line);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }
        holder.tView.setText(mOperator.get(position));
        // The position is stored on the checkbox so the listener can tell which entry was clicked,
        // even after the row view is recycled for another position.
        holder.checkBox.setTag(position);
        
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();
				
				// For example, state 0 becomes 1 and state 1 becomes 0; any other value, such as
				// 2, also becomes 0.
				if (mState.get(pos) == 0) {
					
					mState.set(pos, 1);
				} else {
					mState.set(pos, 0);
				}
				// Redraws so that getView picks the checkbox icon again from the updated state.
				notifyDataSetChanged();
			}
		});
        // The icon is set on every bind, because a recycled row may still show the icon of a
        // previous position.
        if (mState.get(position) == 0) {
        	holder.checkBox.setButtonDrawable(R.drawable.ico_01);
        }
        else {
        	holder.checkBox.setButtonDrawable(R.drawable.ico_02);
        }
        holder.imageView.setVisibility(View.GONE);
        convertView.setBackgroundResource(R.color.color_white);
        holder.tView.setTextSize(16);
        holder.ivContactLine
				.setBackgroundResource(R.drawable.contact_line);
       
        // Padding is given in raw pixels, not density-independent units, and is applied again on
        // every bind.
        holder.rlContactLayout.setPadding(30, 5, 5, 0);
		return convertView;
	}

}
