/*
 * Lists bill records in a RecyclerView without grouping, one row per record showing place, time,
 * cost and balance. addData appends to the adapter's own list and clearData empties it, each
 * followed by a full refresh, and onBindViewHolder reads the record at the bound position.
 */
package com.belsario.onecard.view.adp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.onecard.R;
import com.belsario.onecard.data.BillBean;

import java.util.ArrayList;

public class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.BHolder> {
    private ArrayList<BillBean> dataList;
    /**
     * Context used to inflate rows in onCreateViewHolder, in place of the parent's context.
     */
    private Context mContext;

    public BillListAdapter(Context context) {
        mContext = context;
        dataList = new ArrayList<>();
    }

    public void addData(ArrayList<BillBean> tempData) {
        dataList.addAll(tempData);
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(BHolder holder, int pos) {
        BillBean consume = dataList.get(pos);
        // Place falls back to an empty string when it is null, empty or the text "null". The other
        // fields are shown as stored.
        holder.tv_aspect.setText(TextUtils.isEmpty(consume.place)||"null".equals(consume.place)? "" : consume.place);
        holder.tv_time.setText(consume.time);
        // Balance gets a fixed label prefix, so a balance value of 12.5 shows as 余额: 12.5.
        holder.tv_balance.setText("余额: " + consume.balance);
        holder.tv_outlay.setText(consume.cost);

    }

    @Override
    public BHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_billlist_fmg,parent,false);
        BHolder holder = new BHolder(view);
        return holder;
    }
    class BHolder extends RecyclerView.ViewHolder {

        TextView tv_aspect;
        TextView tv_time;
        TextView tv_outlay;
        TextView tv_balance;

        public BHolder(View v) {
            super(v);
            tv_aspect = (TextView) v.findViewById(R.id.bill_place);
            tv_time = (TextView) v.findViewById(R.id.bill_time);
            tv_outlay = (TextView) v.findViewById(R.id.bill_value);
            tv_balance = (TextView) v.findViewById(R.id.bill_balance);

        }

    }
}
