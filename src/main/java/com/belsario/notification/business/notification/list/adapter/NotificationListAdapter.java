/*
 * Binds NotificationBean items to RecyclerView rows that show a type icon and label chosen by
 * func_type, plus the sender, send time, content and an edit-mode checkbox. Selection lives in
 * each bean's selected field, and mIsAllChoice can force every checkbox on or off when rows are
 * bound. getDeleteId then joins the tsid of each bean whose selected is 1. The adapter itself
 * handles click, long-click and checked-change events. Each view carries its position as a tag,
 * and events are forwarded with the whole data list to the listeners the caller set.
 */
package com.belsario.notification.business.notification.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsario.core.view.MyAvatarView;
import com.belsario.notification.business.notification.list.R;
import com.belsario.notification.business.notification.list.data.NotificationBean;

import java.util.ArrayList;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationListHolder>
        implements View.OnLongClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private Context context;

    /**
     * setSearchData replaces this by reference, so addData and clearData afterwards change the
     * caller's list.
     */
    private ArrayList<NotificationBean> dataList;

    /**
     * Read at bind time, so a change shows only after the rows are rebound.
     */
    private boolean mIsEditEnable;
    /**
     * 1 forces every checkbox checked at bind, -1 forces every checkbox unchecked, and 0 leaves
     * each row to its bean's selected value.
     */
    private int mIsAllChoice;

    private NotificationItemLongClickListener longClickListener;
    private NotificationItemClickListener itemClickListener;
    private NotificationCheckBoxClickListener cBoxClickListener;

    public void addData(ArrayList<NotificationBean> dataList)
    {
        // Appends to the current list and redraws all rows.
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setSearchData(ArrayList<NotificationBean> dataList)
    {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void clearData()
    {
        dataList.clear();
        notifyDataSetChanged();
    }

    public NotificationListAdapter(Context context)
    {
        super();
        this.context = context;
        dataList = new ArrayList<NotificationBean>();
    }

    @Override public int getItemCount()
    {
        return dataList.size();
    }

    /**
     * Joins the tsid of each bean whose selected is 1, adding a comma only before the second and
     * later matches. For example, selected tsids 7 and 9 give "7,9", and no selection gives an
     * empty string.
     */
    public String getDeleteId()
    {
        int size = 0;
        StringBuffer sbId = new StringBuffer();
        for (NotificationBean data : dataList)
        {
            if (data.getSelected() == 1)
            {
                if (size != 0)
                {
                    sbId.append(",");
                }
                sbId.append(data.getTsid());
                size++;
            }
        }
        return sbId.toString();
    }

    @Override public void onBindViewHolder(NotificationListHolder holder, int position)
    {
        NotificationBean bean = dataList.get(position);
        String func_type = bean.func_type;
        // A null or empty func_type skips this block, leaving the icon and label as the recycled
        // holder last had them.
        if (func_type != null && !func_type.equals(""))
        {
            // The codes "301", "302", "306" and "jw" each get their own icon and label. Any other
            // non-empty code falls through to the generic one.
            if (func_type.equals("301"))
            {
                // 公告
                holder.notification_icon.setImageResource(R.drawable.announcement);
                holder.notification_type_tv.setText(R.string.announcement);
            }
            else if (func_type.equals("302"))
            {
                // 邮件
                holder.notification_icon.setImageResource(R.drawable.email);
                holder.notification_type_tv.setText(R.string.email);
            }
            else if (func_type.equals("306"))
            {
                // 待办
                holder.notification_icon.setImageResource(R.drawable.to_do);
                holder.notification_type_tv.setText(R.string.to_do);
            }
            else if (func_type.equals("jw"))
            {
                // 教务推送
                holder.notification_icon.setImageResource(R.drawable.my_subject);
                holder.notification_type_tv.setText(R.string.my_subject);
            }
            else
            {
                // 其他
                holder.notification_icon.setImageResource(R.drawable.other);
                holder.notification_type_tv.setText(R.string.other_notice);
            }
        }
        // Null text fields are skipped, so the view keeps whatever a previous bind set.
        if (bean.tsry != null)
        {
            holder.addresser_tv.setText(bean.tsry);//tsry是发消息的人名字
        }
        //获取推送时间
        if (bean.tssjStr != null)
        {
            holder.sent_time_tv.setText(bean.tssjStr);
        }
        if (bean.tsnr != null)
        {
            holder.notification_title_tv.setText(bean.tsnr);//TSNR是推送内容
        }
        if (mIsEditEnable)
        {
            holder.notification_cb.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.notification_cb.setVisibility(View.GONE);
        }
        // With mIsAllChoice 0, a bean whose selected is 1 is checked and one whose selected is 0
        // is unchecked. Any other value, such as -1 left by setAllItemChoice(-1) followed by mode
        // 0, keeps the recycled checkbox state.
        if (mIsAllChoice == 1 || bean.selected == 1)
        {
            holder.notification_cb.setChecked(true);
        }
        else if (mIsAllChoice == -1 || bean.selected == 0)
        {
            holder.notification_cb.setChecked(false);
        }
        holder.notification_rl.setOnLongClickListener(this);
        holder.notification_rl.setOnClickListener(this);
        // Positions are stored as tags so the shared handlers below can find the row. They are
        // reset on every bind because holders move between positions.
        holder.notification_rl.setTag(position);
        holder.notification_cb.setTag(position);
        holder.notification_cb.setOnClickListener(this);
    }

    @Override public NotificationListHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflated against the parent without attaching it, so the row gets layout params from the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_notification_list, parent, false);
        NotificationListHolder holder = new NotificationListHolder(view);
        return holder;
    }

    /**
     * 设置编辑状态
     *
     * @param isEditEnable
     */
    public void setNotificationEditEnable(boolean isEditEnable)
    {
        this.mIsEditEnable = isEditEnable;
    }

    /**
     * 全选
     *
     * @isAllChoice 1:全选 0:什么都不做 -1:全不选
     */
    public void setAllItemChoice(int isAllChoice)
    {
        // A value of 1 or -1 is also written to every bean's selected field, so getDeleteId
        // returns all ids for 1 and none for -1. A value of 0 changes only the mode. Nothing is
        // redrawn here.
        this.mIsAllChoice = isAllChoice;
        if (isAllChoice != 0)
        {
            for (int i = 0; i < dataList.size(); i++)
            {
                dataList.get(i).selected = isAllChoice;
            }
        }
    }

    /**
     * Each callback receives the full list and the tapped position and returns a boolean.
     */
    public interface NotificationItemLongClickListener
    {
        boolean onItemLongClickListener(ArrayList<NotificationBean> data, int position);
    }

    public interface NotificationItemClickListener
    {
        boolean onItemClickListener(ArrayList<NotificationBean> data, int position);
    }

    public interface NotificationCheckBoxClickListener
    {
        boolean onCheckBoxClickListener(ArrayList<NotificationBean> data, int position);
    }

    public void setNotificationOnItemLongClickListener(NotificationItemLongClickListener listener)
    {
        this.longClickListener = listener;
    }

    public void setNotificationOnItemClickListener(NotificationItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    public void setNotificationOnCheckBoxClickListener(NotificationCheckBoxClickListener listener)
    {
        this.cBoxClickListener = listener;
    }

    @Override public boolean onLongClick(View v)
    {
        // Returns the listener's answer, so the long click is consumed only when the listener
        // returns true. With no listener, the event is left unhandled.
        if (longClickListener != null &&
                longClickListener.onItemLongClickListener(dataList, (int) v.getTag()))
        {
            return true;
        }
        return false;
    }

    @Override public void onClick(View v)
    {
        // One handler serves both the checkbox and the row, which are told apart by view id. The
        // tag holds the position set in onBindViewHolder.
        if (v.getId() == R.id.notification_cb)
        {
            if (cBoxClickListener != null)
            {
                cBoxClickListener.onCheckBoxClickListener(dataList, (int) v.getTag());
            }
        }
        else if (v.getId() == R.id.notification_rl)
        {
            if (itemClickListener != null)
            {
                itemClickListener.onItemClickListener(dataList, (int) v.getTag());
            }
        }
    }

    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Forwards to the checkbox listener the same way a checkbox click does.
        if (cBoxClickListener != null)
        {
            cBoxClickListener.onCheckBoxClickListener(dataList, (int) buttonView.getTag());
        }
    }

    class NotificationListHolder extends RecyclerView.ViewHolder
    {
        MyAvatarView notification_icon;
        TextView notification_type_tv;
        TextView addresser_tv;
        TextView sent_time_tv;
        TextView notification_title_tv;
        RelativeLayout notification_rl;
        CheckBox notification_cb;

        /**
         * Views are looked up once per holder and reused for every position the holder is bound
         * to.
         */
        NotificationListHolder(View view)
        {
            super(view);
            notification_icon = (MyAvatarView) view.findViewById(R.id.notification_icon);
            notification_type_tv = (TextView) view.findViewById(R.id.notification_type_tv);
            addresser_tv = (TextView) view.findViewById(R.id.addresser_tv);
            sent_time_tv = (TextView) view.findViewById(R.id.sent_time_tv);
            notification_title_tv = (TextView) view.findViewById(R.id.notification_title_tv);
            notification_rl = (RelativeLayout) view.findViewById(R.id.notification_rl);
            notification_cb = (CheckBox) view.findViewById(R.id.notification_cb);
        }
    }
}
