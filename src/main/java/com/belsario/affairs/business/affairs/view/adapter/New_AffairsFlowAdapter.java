/*
 * Binds workflow steps to a RecyclerView as a vertical timeline. The constructor reverses the
 * caller's list in place, so the caller also sees the new order and the last step given is shown
 * first. onBindViewHolder hides the connector line above the first row and the one below the last
 * row. It also splits each time into a date part and a time-of-day part and picks the step icon
 * from isDoneAffairs and the position.
 */
package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsFlow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class New_AffairsFlowAdapter extends RecyclerView.Adapter<New_AffairsFlowAdapter.ViewHolder> {

	Context mContext ;

	List<AlreadyAffairsFlow> affairsFlowList ;

	boolean isDoneAffairs = false ;

	public New_AffairsFlowAdapter(Context context,List<AlreadyAffairsFlow> datas,boolean isDoneAffairs)
	{
		this.mContext = context ;
		// The new ArrayList is replaced at once by datas, so the adapter holds the caller's own
		// list and reverses it.
		this.affairsFlowList = new ArrayList<>() ;
		this.affairsFlowList = datas ;
		Collections.reverse(affairsFlowList);
		this.isDoneAffairs = isDoneAffairs ;
	}

	@Override
	public int getItemCount() {
		return affairsFlowList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		AlreadyAffairsFlow item = new AlreadyAffairsFlow() ;
		item = affairsFlowList.get(position) ;
		// With a single item, this check and the one below hide both lines.
		if(position == 0)
		{
			holder.line_1.setVisibility(View.INVISIBLE);
		}else
		{
			holder.line_1.setVisibility(View.VISIBLE);
		}

		if(position == affairsFlowList.size() -1)
		{
			holder.line_2.setVisibility(View.INVISIBLE);
		}else
		{
			holder.line_2.setVisibility(View.VISIBLE);
		}
		holder.opreate.setText(item.getName());
		String stTimeLocal = item.getTime() != null ? item.getTime().trim() : null ;
		String timepart1 = "";
		String timepart2 = "" ;
		// 时间拆分为日期和时刻两部分显示
		if(stTimeLocal != null && !stTimeLocal.equals("") && stTimeLocal.length() >11)
		{
			// Only values longer than 11 characters are split. The first 10 characters become the
			// date, and everything from index 11 on becomes the time, which skips the character at
			// index 10. A 16-character value gives 10 and 5 characters. Shorter or null values
			// leave both parts empty.
			timepart1 = stTimeLocal.substring(0, 10);
			timepart2 = stTimeLocal.substring(11);
		}
		holder.timepart1.setText(timepart1);
		holder.timepart2.setText(timepart2);

		holder.name.setText(item.getPerson());
		holder.comment.setText(item.getOpinion());
		holder.deal.setText(item.getState());
		if(isDoneAffairs)
		{
			// In done mode the first row gets new_flow_iamge. The second row gets bule_one_cricle
			// only when there are more than 2 rows, so with exactly 2 rows it gets
			// bule_two_circle.
			if(position == 0)
			{
				holder.ico_flow.setBackgroundResource(R.drawable.new_flow_iamge);
			}else {
				if (getItemCount() > 2 && position == 1)
				{
					holder.ico_flow.setBackgroundResource(R.drawable.bule_one_cricle);
				}else
				{
					holder.ico_flow.setBackgroundResource(R.drawable.bule_two_circle);
				}
			}
		}else {
			// In open mode only the first row gets bule_one_cricle, and every other row gets
			// bule_two_circle.
			if (position == 0) {
				holder.ico_flow.setBackgroundResource(R.drawable.bule_one_cricle);
			} else {
				holder.ico_flow.setBackgroundResource(R.drawable.bule_two_circle);
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
		// Inflating with a null parent means the root layout params in affairs_flow_item are not
		// applied to the row.
		View view = LayoutInflater.from(mContext).inflate(R.layout.affairs_flow_item,null) ;
		ViewHolder holder = new ViewHolder(view) ;
		return holder;
	}

	class ViewHolder extends RecyclerView.ViewHolder
	{
		TextView timepart1,opreate,timepart2,deal,name,comment ;
		ImageView ico_flow ;
		View line_1,line_2 ;
		public ViewHolder(View v)
		{
			super(v);
			timepart1 = (TextView)v.findViewById(R.id.affairs_flow_Timepart1);
			opreate = (TextView)v.findViewById(R.id.affairs_flow_opreat);
			timepart2 = (TextView)v.findViewById(R.id.affairs_flow_Timepart2);
			deal = (TextView)v.findViewById(R.id.affairs_flow_deal);
			name = (TextView)v.findViewById(R.id.affairs_flow_name);
			comment = (TextView)v.findViewById(R.id.affairs_flow_comment);
			ico_flow = (ImageView)v.findViewById(R.id.flow_item_image);
			line_1 = (View)v.findViewById(R.id.affairs_flow_line1);
			line_2 = (View)v.findViewById(R.id.affairs_flow_line2);
		}
	}
}
