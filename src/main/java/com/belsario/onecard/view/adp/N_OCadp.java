/*
 * Binds a list of Consume records to RecyclerView rows, each showing aspect, balance, outlay and
 * time from the record's getters. The constructor keeps the caller's list as the same object
 * rather than a copy. Changes the caller makes to it therefore show only after the caller notifies
 * this adapter, since no method here adds or clears items.
 */
package com.belsario.onecard.view.adp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.onecard.R;
import com.belsario.onecard.data.Consume;

import java.util.ArrayList;

public class N_OCadp extends RecyclerView.Adapter<N_OCadp.MyViewHolder> {
    private Context mContext;
    private ArrayList<Consume> dataList;

    public N_OCadp(Context context, ArrayList<Consume> data) {
        mContext = context;
        dataList = data;

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Consume item = dataList.get(position);
        holder.tv_aspect.setText(item.getAspect());
        holder.tv_balance.setText(item.getBalance());
        holder.tv_outlay.setText(item.getOutlay());
        holder.tv_time.setText(item.getTime());
    }

    @Override
    public N_OCadp.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates n_item_ocdetail using the parent for layout parameters but without attaching
        // it, because RecyclerView attaches rows itself.
        N_OCadp.MyViewHolder holder =
                new N_OCadp.MyViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.n_item_ocdetail, parent, false));
        return holder;
    }

    /**
     * Looks up the four text views once per inflated row, so binding only sets text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_aspect;
        TextView tv_time;
        TextView tv_outlay;
        TextView tv_balance;

        public MyViewHolder(View v) {
            super(v);
            tv_aspect = (TextView) v.findViewById(R.id.noc_tv_aspect);
            tv_balance = (TextView) v.findViewById(R.id.noc_tv_balance);
            tv_outlay = (TextView) v.findViewById(R.id.noc_tv_outlay);
            tv_time = (TextView) v.findViewById(R.id.noc_tv_time);

        }
    }
}
