/*
 * Shows a ranked list of Vote items in a RecyclerView, one row per entry with its title and its
 * vote count followed by "票". The first three positions get their own badge drawable and count
 * color, and every later row is reset to a transparent badge and a default color. A click on a row
 * goes to the listener that was set when that row's holder was built, along with the holder's
 * position. setOnItemClickListener must therefore be called before rows are created.
 */
package com.belsario.vote.business.vote.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.vote.business.R;
import com.belsario.vote.business.vote.data.Vote;

import java.util.ArrayList;

public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.MyViewHolder> {
	 /**
	  * Held by reference, not copied, so changes the caller makes to this list show up only after
	  * a notify call.
	  */
	 private ArrayList<Vote> datalist;
	 private Context mContext;
	 private MyItemClickListener itemClickListener;
	 public interface MyItemClickListener{
	        void OnItemClick(View view, int postion);
	    }
	
	 public RankListAdapter(Context context,ArrayList<Vote> dataSet) {
	        this.datalist = dataSet;
	        this.mContext = context;
	    }
	 
	/**
	 * Caches the badge, name and count views so that binding skips findViewById, and makes the
	 * whole row the click target.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		 private MyItemClickListener mClickListener;
		 private ImageView iv_num;
		 private TextView tv_name;
		 private TextView tv_count;
		 public MyViewHolder(View v,MyItemClickListener listener) {
	     super(v);
	     iv_num = (ImageView) v.findViewById(R.id.rank_num);
	     tv_name = (TextView) v.findViewById(R.id.rank_votename);
	     tv_count = (TextView) v.findViewById(R.id.rank_votecount);
	     this.mClickListener = listener;
		 v.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		 if (mClickListener != null) {
			 // The position is read when the click happens, so a recycled holder reports the row
			 // it currently shows.
			 mClickListener.OnItemClick(v, getPosition());
	            }
	}
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_rank, parent, false);
		// The holder keeps the listener present at this moment, and a listener set later does not
		// reach holders that already exist.
		MyViewHolder  holder = new MyViewHolder(view,itemClickListener);
        return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		Vote item = datalist.get(position);
		holder.tv_name.setText(item.getVoteTitle());
		holder.tv_count.setText(item.getPs()+"票");
		if(position == 0){
			holder.iv_num.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.f1));
			holder.tv_count.setTextColor(mContext.getResources().getColor(R.color.n1));
		}else if (position == 1){
			holder.iv_num.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.f2));
			holder.tv_count.setTextColor(mContext.getResources().getColor(R.color.n2));
		}else if(position == 2){
			holder.iv_num.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.f3));
			holder.tv_count.setTextColor(mContext.getResources().getColor(R.color.n3));
		}else{
			holder.iv_num.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			holder.tv_count.setTextColor(mContext.getResources().getColor(R.color.nn));
		}
	}

	@Override
	public int getItemCount() {
		return datalist.size();
	}
	
	public void setOnItemClickListener(MyItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
