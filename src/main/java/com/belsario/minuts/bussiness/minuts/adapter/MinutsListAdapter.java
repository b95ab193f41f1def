/*
 * Lists memo entries in a RecyclerView with a title, the first ten characters of the creation
 * time, text and photo icons and a catalog color tag. setShowIcon switches between two modes. In
 * normal mode a row tap goes through a OnceClickListener to the OnClickInterface. In selection
 * mode a checkbox is shown, and both row taps and checkbox changes write each bean's isSelect
 * flag. The isSelect field on each bean is the state shared by the two modes, and every bind sets
 * up the row's listeners again for the current mode.
 */
package com.belsario.minuts.bussiness.minuts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsario.core.utils.OnceClickListener;
import com.belsario.minuts.bussiness.minuts.R;
import com.belsario.minuts.bussiness.minuts.data.MinutsListBean;
import com.belsario.minuts.bussiness.minuts.protocol.OnClickInterface;
import com.belsario.minuts.bussiness.minuts.view.custom.MinutsUtil;

import java.util.ArrayList;

public class MinutsListAdapter extends RecyclerView.Adapter<MinutsListAdapter.MinutsListHolder> {

    private Context context;
    /**
     * With the second constructor this field is the caller's own list, so addData and clearData
     * also empty and refill that list.
     */
    private ArrayList<MinutsListBean> dataList;
    private OnClickInterface listener;
    private ArrayList<Boolean> listCheck;
    /**
     * Selection mode flag. It affects only rows bound after setShowIcon is called.
     */
    private boolean show=false;
    private OnItemListener deleteListener;
    public MinutsListAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    public MinutsListAdapter(Context context,ArrayList<MinutsListBean> dataList) {
        this.context=context;
        this.dataList=dataList;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        deleteListener=onItemListener;
    }
    public void setOnClickItem(OnClickInterface listener) {
        this.listener = listener;
    }

    public void addData(ArrayList<MinutsListBean> dataList) {
        // Replaces the contents instead of appending to them.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void setShowIcon(Boolean showIcon) {
        this.show = showIcon;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final MinutsListHolder holder, final int position) {
        if (dataList.get(position).memoTitle != null) {
            holder.minuts_content_tv.setText(dataList.get(position).memoTitle);
        }
        if (dataList.get(position).createTime != null) {
            // Keeps only the first ten characters, so createTime needs at least ten or substring
            // throws.
            holder.minuts_time_tv.setText(dataList.get(position).createTime.substring(0, 10));
        }
        String contentFlag = dataList.get(position).contentFlag;
        // Flag "1" shows only the text icon, "2" only the photo icon and "3" both. Any other value
        // leaves the icons as the recycled row had them.
        if (contentFlag.equals("1"))//文字
        {
            if (holder.photo_iv.getVisibility() == View.VISIBLE) {
                holder.photo_iv.setVisibility(View.GONE);
            }
            holder.text_iv.setVisibility(View.VISIBLE);
        } else if (contentFlag.equals("2"))//图片
        {
            if (holder.text_iv.getVisibility() == View.VISIBLE) {
                holder.text_iv.setVisibility(View.GONE);
            }
            holder.photo_iv.setVisibility(View.VISIBLE);
        } else if (contentFlag.equals("3"))//文字+图片
        {
            holder.text_iv.setVisibility(View.VISIBLE);
            holder.photo_iv.setVisibility(View.VISIBLE);
        }
        String catalogColor=dataList.get(position).catalogColor;
        if(catalogColor!=null){
            // A value that checkColorValue rejects falls back to a fixed color string, so every
            // row with a color set gets a tag color.
            if (MinutsUtil.checkColorValue(catalogColor)) {
                holder.tag_view.setBackgroundColor(MinutsUtil.getColorValue(catalogColor));

            } else {

                holder.tag_view.setBackgroundColor(MinutsUtil.getColorValue("FF3220"));
            }
        }
        if(show){
            if(holder.checkBox.getVisibility()==View.INVISIBLE){
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            // position is fixed when the row is bound. A tap flips the checkbox and the bean's
            // isSelect together.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.checkBox.isChecked()){
                        holder.checkBox.setChecked(false);
                        dataList.get(position).isSelect=false;

                    }else {
                        holder.checkBox.setChecked(true);
                        dataList.get(position).isSelect=true;
                    }
                }
            });
            // Also handles taps on the checkbox itself, so isSelect always follows its checked
            // state.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    dataList.get(position).isSelect=b;

                }
            });
        }else {
            if(holder.checkBox.getVisibility()==View.VISIBLE){
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
            // Leaving selection mode clears each bean's selection as its row is bound.
            dataList.get(position).isSelect=false;
            // The core OnceClickListener wraps the tap and passes the bound position and its bean
            // to the OnClickInterface, if one is set.
            holder.item_layout.setOnClickListener(new OnceClickListener() {
                @Override
                public void onOnceClick(View v) {
                    if (listener!=null){
                        listener.onClickItem(position,dataList.get(position));
                    }
                }
            });
            // Cleared before the setChecked call below, so a listener left on a recycled holder
            // from selection mode cannot write into another bean's isSelect.
            holder.checkBox.setOnCheckedChangeListener(null);
        }

        // In selection mode this also fires the listener just set, which writes the same value
        // back.
        holder.checkBox.setChecked(dataList.get(position).isSelect);
        // Tags the row view with the position it was bound to.
        holder.itemView.setTag(position);
    }

    @Override
    public MinutsListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_minuts_list, parent, false);
        return new MinutsListHolder(view);
    }

    class MinutsListHolder extends RecyclerView.ViewHolder {

        View tag_view;
        TextView minuts_content_tv, minuts_time_tv;
        ImageView photo_iv, text_iv;
        LinearLayout item_layout;
        CheckBox checkBox;
        int position;
        public MinutsListHolder(View itemView) {
            super(itemView);
            minuts_content_tv = (TextView) itemView.findViewById(R.id.minuts_content_tv);
            minuts_time_tv = (TextView) itemView.findViewById(R.id.minuts_time_tv);
            checkBox=(CheckBox) itemView.findViewById(R.id.selected_iv);
            text_iv = (ImageView) itemView.findViewById(R.id.text_iv);
            photo_iv = (ImageView) itemView.findViewById(R.id.photo_iv);
            tag_view = itemView.findViewById(R.id.tag_view);
            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    public interface OnItemListener{
        void setOnItemClick(int position,boolean selected);
        void setOnItemCheckedChanged(int position,boolean isChecked);
    }
}
