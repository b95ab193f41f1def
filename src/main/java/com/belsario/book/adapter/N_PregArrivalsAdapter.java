/*
 * Shows reserved books that have arrived, each with title, barcode, arrival date, hold-until date
 * and an optional cover. It reuses the loan-list row layout, so the barcode and the two dates go
 * into the views used there for author, start and end. The list is kept by reference from the
 * caller.
 */
package com.belsario.book.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belsario.book.R;
import com.belsario.book.data.N_PergArrival;

import java.util.ArrayList;

public class N_PregArrivalsAdapter extends RecyclerView.Adapter<N_PregArrivalsAdapter.IHolder> {
    private Context mContext;
    private ArrayList<N_PergArrival> dataList;

    public N_PregArrivalsAdapter(Context context,ArrayList<N_PergArrival> data){
        mContext = context;
        dataList = data;
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(IHolder holder, int position) {
        N_PergArrival item = dataList.get(position);
        holder.tv_title.setText(item.title);
        holder.tv_barcode.setText("图书条码号: "+item.barcode);
        holder.tv_arrivalDate.setText("到书日期: "+item.arrivalDate);
        holder.tv_keepEndDate.setText("保留截止日期: "+item.keepEndDate);
        // The cover is hidden for a null or empty URL so a recycled row does not show an earlier
        // image.
        if (item.imageURL!=null && !"".equals(item.imageURL)){
            holder.iv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.imageURL).centerCrop().crossFade().into(holder.iv);
        }else {
            holder.iv.setVisibility(View.GONE);
        }
    }

    @Override
    public IHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bookslist,parent,false);
        return new IHolder(view);
    }

    class IHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        ImageView iv;
        TextView tv_barcode;
        TextView tv_arrivalDate;
        TextView tv_keepEndDate;
        public IHolder(View v){
            super(v);
            tv_title = (TextView) v.findViewById(R.id.item_booklist_title);
            tv_barcode = (TextView) v.findViewById(R.id.item_booklist_author);
            tv_arrivalDate = (TextView) v.findViewById(R.id.item_booklist_start);
            tv_keepEndDate = (TextView) v.findViewById(R.id.item_booklist_end);
            iv = (ImageView) v.findViewById(R.id.item_booklist_iv);
            // This layout's renew view is hidden because these rows offer no renew action.
            v.findViewById(R.id.item_booklist_next).setVisibility(View.GONE);
        }
    }
}
