/*
 * RecyclerView adapter that shows events as rows with a year-month header, day of month, weekday,
 * time and content, and reports taps with the event's id. Each row's text is cut out of the
 * event's start string, which is expected to hold a year-month-day date, a space, then the time.
 * The click listener must be registered through setOnEventItemClickListener before holders are
 * created, because each MyHolder keeps the listener passed to its constructor.
 */
package com.belsario.business.calender.view.customcalendar.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.business.calender.R;
import com.belsario.business.calender.data.IEvent;
import com.belsario.core.utils.DateUtils;

import java.util.ArrayList;

public class MyEventListAdapter extends RecyclerView.Adapter<MyEventListAdapter.MyHolder>{

    private Context mContext;
    private ArrayList<IEvent> mIEvents;

    OnEventItemClickListener iEventItemClickListener;
    public interface OnEventItemClickListener{
        void onEventItemClick(int eventID);
    }

    public MyEventListAdapter(Context mContext, ArrayList<IEvent> mIEvents) {
        this.mContext = mContext;
        this.mIEvents = mIEvents;
    }

    @Override
    public int getItemCount() {
        return mIEvents.size();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        IEvent iEvent = mIEvents.get(position);

        // Splitting the date part on dashes gives year, month and day. Integer.valueOf drops
        // leading zeros, so a month of "03" and a day of "07" display as 3 and 7.
        String time = iEvent.getDateStart().split(" ")[0];
        String [] strings = time.split("-");
        holder.tv_may.setText(strings[0]+"年"+Integer.valueOf(strings[1])+"月");
        holder.tv_day.setText(Integer.valueOf(strings[2])+"");
        holder.tv_time.setText(iEvent.getDateStart().split(" ")[1]);
        holder.tv_event.setText(iEvent.getEvent());
        holder.tv_weekday.setText(DateUtils.getWeekStr(DateUtils.stringToDate(iEvent.getDateStart().split(" ")[0])));
        holder.id_2 = iEvent.getId();
        // 同一月份只在第一条显示年月标题
        if (position>0 && mIEvents.get(position-1).getDateStart().split(" ")[0].substring(0,7).equals(iEvent.getDateStart().split(" ")[0].substring(0,7))){
            holder.tv_may.setVisibility(View.GONE);
        }else{
            // Visibility is set in both branches because a recycled holder may have been hidden by
            // its previous bind.
            holder.tv_may.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHolder holder = new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_event,parent,false),iEventItemClickListener);
        return holder;
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_may,tv_day,tv_weekday,tv_event,tv_time;
        private OnEventItemClickListener holderClickListener;
        public int id_2;

        public MyHolder(View itemView,OnEventItemClickListener itemClickListener) {
            super(itemView);
            tv_may = (TextView) itemView.findViewById(R.id.item_tv_yam);
            tv_day = (TextView) itemView.findViewById(R.id.item_tv_day);
            tv_weekday = (TextView) itemView.findViewById(R.id.item_tv_weekday);
            tv_event = (TextView) itemView.findViewById(R.id.item_tv_event);
            tv_time = (TextView) itemView.findViewById(R.id.item_tv_time);

            holderClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Without a registered listener, a tap does nothing.
            if (holderClickListener != null){
                holderClickListener.onEventItemClick(id_2);
            }
        }
    }

    public void setOnEventItemClickListener(OnEventItemClickListener Listener) {
        this.iEventItemClickListener = Listener;
    }
}
