/*
 * Shows a RecyclerView of memo catalog labels, each with a name, a colored swatch and a tick on
 * the selected one. addData appends beans and redraws the list. setSelectIcon and setMemoCatalogId
 * decide which row gets the tick, and a tapped position takes precedence over a catalog ID. Each
 * holder passes taps to a LabelOnClickItemInterface, together with the tapped position and its
 * bean.
 */
package com.belsario.minuts.bussiness.minuts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.minuts.bussiness.minuts.R;
import com.belsario.minuts.bussiness.minuts.data.LabelBean;
import com.belsario.minuts.bussiness.minuts.protocol.LabelOnClickItemInterface;
import com.belsario.minuts.bussiness.minuts.view.custom.MinutsUtil;

import java.util.ArrayList;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelHolder> {

    private String memoCatalogId;
    private LabelOnClickItemInterface listener;
    private Context context;
    private ArrayList<LabelBean> dataList;
    /**
     * -1 means no row has been tapped, which makes onBindViewHolder fall back to comparing catalog
     * IDs.
     */
    private int selectIcon = -1;

    public LabelAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    /**
     * The listener is handed to each holder when the holder is created, so holders made before
     * this call keep the earlier listener.
     */
    public void setOnClickItem(LabelOnClickItemInterface listener) {
        this.listener = listener;
    }

    /**
     * Appends to the current list instead of replacing it, then redraws every row.
     */
    public void addData(ArrayList<LabelBean> dataList) {
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Stores the index only, and rows show it after their next bind. For example, after
     * setSelectIcon(2) and a refresh, only row 2 has the tick, even if another row's catalog ID
     * matches.
     */
    public void setSelectIcon(int selectIcon) {
        this.selectIcon = selectIcon;
    }

    public void setMemoCatalogId(String memoCatalogId) {
        this.memoCatalogId = memoCatalogId;
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        // The tick marks the tapped label, or else the caller's current one.
        boolean selected = selectIcon >= 0 ? position == selectIcon
                : memoCatalogId != null && memoCatalogId.equals(dataList.get(position).memoCatalogId);
        // INVISIBLE keeps the tick's space in the layout whether or not the tick is shown.
        holder.check_mark_iv.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        if (dataList.get(position).memoCatalogName != null) {
            holder.item_label_name_tv.setText(dataList.get(position).memoCatalogName);
        }
        if (dataList.get(position).catalogColor != null) {
            // The stored color string is converted by MinutsUtil.getColorValue and applied to the
            // swatch through MinutsUtil.getColorView.
            MinutsUtil.getColorView(holder.item_label_view).setColor(MinutsUtil.getColorValue(dataList.get(position).catalogColor));
        }
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_label_list, parent, false);
        return new LabelHolder(view, listener);
    }

    class LabelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LabelOnClickItemInterface listener;
        ImageView check_mark_iv;
        View item_label_view;
        TextView item_label_name_tv;
        public LabelHolder(View view, LabelOnClickItemInterface listener) {
            super(view);
            this.listener = listener;
            check_mark_iv = (ImageView) view.findViewById(R.id.check_mark_iv);
            item_label_view = view.findViewById(R.id.item_label_view);
            item_label_name_tv = (TextView) view.findViewById(R.id.item_label_name_tv);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap made while no listener was passed in is ignored.
            if (listener!=null){
                // getPosition() reads the holder's position at tap time, and that position indexes
                // dataList.
                listener.labelOnClick(getPosition(),dataList.get(getPosition()));
            }
        }
    }
}
