/*
 * Shows bill records in a RecyclerView. Each row has an optional group header, a weekday and date,
 * the cost and place text, and a round letter icon. addData appends to the adapter's own list and
 * clearData empties it, and both refresh the whole list, so every row is bound again through
 * onBindViewHolder. The first row always shows a header, and any other row shows one when its
 * sticky value differs from the row above. The tag set on the row's view records which of those
 * cases applied.
 */
package com.belsario.onecard.view.adp;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.core.utils.DateUtils;
import com.belsario.core.view.textdrawable.ColorGenerator;
import com.belsario.core.view.textdrawable.TextDrawable;
import com.belsario.onecard.R;
import com.belsario.onecard.data.BillBean;

import java.util.ArrayList;
import java.util.Calendar;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.BillHolder> {
    /**
     * Tag values placed on each row's itemView by onBindViewHolder: one for the first row, one for
     * a row that starts a new group, and one for a row that continues the group above.
     */
    public static final int VIEW_FIRST_STICKY = 0x00000001;
    public static final int VIEW_WITH_STICKY = 0x00000002;
    public static final int VIEW_NO_STICKY = 0x00000003;
    private ArrayList<BillBean> dataList;
    private ColorGenerator generator;


    public BillAdapter() {
        dataList = new ArrayList<>();
        generator = ColorGenerator.MATERIAL;
    }

    public void addData(ArrayList<BillBean> data) {
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public BillHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill, parent, false);
        BillHolder holder = new BillHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BillHolder holder, int position) {
        // Headers come from comparing sticky with the previous row. For stickies A, A, B, rows 0
        // and 2 show a header and row 1 hides it, so a group split across non-adjacent rows gets
        // its header more than once.
        if (position == 0) {
            holder.sticky.setVisibility(View.VISIBLE);
            holder.bill_month_index.setText(dataList.get(position).sticky);
            holder.itemView.setTag(VIEW_FIRST_STICKY);
        } else {
            if (TextUtils.equals(dataList.get(position).sticky, dataList.get(position - 1).sticky)) {
                holder.sticky.setVisibility(View.GONE);
                holder.itemView.setTag(VIEW_NO_STICKY);
            } else {
                holder.sticky.setVisibility(View.VISIBLE);
                holder.bill_month_index.setText(dataList.get(position).sticky);
                holder.itemView.setTag(VIEW_WITH_STICKY);
            }
        }
        String time = dataList.get(position).time;
        Calendar ca = Calendar.getInstance();
        // time is parsed with the pattern yyyy-MM-dd, and both the weekday and the date text come
        // from this one Calendar.
        ca.setTime(DateUtils.StringToDate(time, "yyyy-MM-dd"));
        holder.tv_today.setText(DateUtils.getWeekDay(ca));
        // Drops the first five characters of the string returned by DateUtils.getTagTimeStr.
        holder.tv_time.setText(DateUtils.getTagTimeStr(ca).substring(5));
        String cost = dataList.get(position).cost;
        String place = dataList.get(position).place;
        // Null, empty or the literal text "null" all become an empty string, so a missing value
        // leaves a blank line instead of the word null.
        cost = TextUtils.isEmpty(cost) || "null".equals(cost) ? "" : cost;
        place = TextUtils.isEmpty(place) || "null".equals(place) ? "" : place;
        holder.tv_event.setText(cost + "\n" + place);
        TextDrawable drawable;
        // The reference comparison holds when place was replaced by the "" literal above, that is
        // when it was null, empty or "null". In that case the icon has no letter; otherwise it
        // shows the place's first character. Either way the colour is picked from the original
        // place value.
        if (place == "")
            drawable = TextDrawable.builder().buildRound(place, generator.getColor(dataList.get(position).place));
        else
            drawable = TextDrawable.builder().buildRound(dataList.get(position).place.substring(0, 1), generator.getColor(dataList.get(position).place));
        holder.ic.setImageDrawable(drawable);
        // The row's content description is its group value.
        holder.itemView.setContentDescription(dataList.get(position).sticky);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    class BillHolder extends RecyclerView.ViewHolder {
        View sticky; //吸顶布局
        TextView tv_today;
        TextView tv_time;
        TextView tv_event;
        TextView bill_month_index;
        ImageView ic;





        public BillHolder(View v) {
            super(v);
            sticky = v.findViewById(R.id.sticky);
            // The header's bill_month_this view is hidden once here, because each holder is built
            // once and then reused for many positions.
            bill_month_index = (TextView) sticky.findViewById(R.id.bill_month_index);
            sticky.findViewById(R.id.bill_month_this).setVisibility(View.GONE);
            tv_today = (TextView) v.findViewById(R.id.tv_toady);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            ic = (ImageView) v.findViewById(R.id.ic);
            tv_event = (TextView) v.findViewById(R.id.tv_event);

        }
    }


}
