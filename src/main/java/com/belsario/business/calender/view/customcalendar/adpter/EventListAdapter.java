/*
 * List adapter that shows each event's start time, repeat type and content. getView reuses row
 * views through a ViewHolder stored as the view tag. It also keeps the event's database id in that
 * holder so that getEventID can recover it from a clicked row. upGradeDataList swaps in a new list
 * and triggers a redraw.
 */
package com.belsario.business.calender.view.customcalendar.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.business.calender.R;
import com.belsario.business.calender.data.IEvent;

import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter{

    private ArrayList<IEvent> dataList;
    private Context mContext;

    class ViewHolder{
        TextView
                tv_reType,
                tv_eventContext,
                tv_eventTime;
        public int id;
    }


    public EventListAdapter(Context mContext, ArrayList<IEvent> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public IEvent getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, not the event id; callers that need the id use getEventID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IEvent iEvent = dataList.get(position);
        ViewHolder holder = null;

        // A new row is inflated and its holder attached as the tag only when no recycled view is
        // offered. Otherwise the recycled view's holder is reused and its fields are overwritten
        // below.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_eventlist,null);
            holder.tv_eventTime = (TextView) convertView.findViewById(R.id.event_time);
            holder.tv_eventContext = (TextView) convertView.findViewById(R.id.event_context);
            holder.tv_reType = (TextView) convertView.findViewById(R.id.event_retype);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_eventTime.setText(iEvent.getDateStart());
        holder.tv_reType.setText(iEvent.getReType());
        holder.tv_eventContext.setText(iEvent.getEvent());
        // The id is stored on every bind because a recycled row may still carry the id of the
        // event it showed before.
        holder.id = iEvent.getId();
        return convertView;
    }

    /**
     * 更新dataList
     * @param dataList
     */
    public void upGradeDataList(ArrayList<IEvent> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public int getEventID(View convertView){
        // Works only on views produced by getView, since only those carry a ViewHolder tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        int eventID = holder.id;
        return eventID;
    }

}
