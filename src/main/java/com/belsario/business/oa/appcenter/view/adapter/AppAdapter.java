/*
 * Builds the cells of an app-center grid from entries that pair a name with a drawable resource
 * id. addItem stores these in two parallel vectors, and getView binds them by position. getView
 * inflates the grid cell layout only when the type is 0, and caches the cell's two TextViews in a
 * holder tagged on the view so recycled cells skip the lookup. One named entry also shows an
 * unread count read from SharedPreferences.
 */
package com.belsario.business.oa.appcenter.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.R;

import java.util.Vector;

/**
 * <p>Title:AppAdapter</p>
 * <p>Description:应用中心列表适配器</p>
 */
public class AppAdapter extends BaseAdapter {
    
    private Context mContext = null;
    /**
     * Parallel to appResV: the name at index i belongs to the icon at the same index.
     */
    private Vector<String> appNameV = null;
    private Vector<Integer> appResV = null;
    /**
     * Picks the cell layout in getView, where 0 is the only value that inflates one.
     */
    private int mType;
    
    public AppAdapter(){
    }
    
    /**
     * 构造方法
     * @Title AppAdapter
     * @param context 上下文
     * @param type 类型
     */
    public AppAdapter(Context context, int type){
        this.mContext = context;
        appNameV = new Vector<String>();
        appResV = new Vector<Integer>();
        this.mType = type;
    }
    
    /**
     * Appends to both vectors in one call, which keeps their sizes equal so getView can index both
     * with the same position.
     */
    public void addItem(String appName, Integer res) {
        appNameV.add(appName);
        appResV.add(res);
    }
    
    @Override
    public int getCount() {
        // Counts the names only, so it relies on addItem keeping both vectors the same length.
        return appNameV.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the stored name.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppItemViewHolder itemViewHolder = null;
        if (convertView == null) {
            if(mType == 0){
                itemViewHolder = new AppItemViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_appcenter_grid, null);
                itemViewHolder.mAppItemView = (TextView) convertView.findViewById(R.id.tv_appname);
                itemViewHolder.mAppItemMsgCount = (TextView)convertView.findViewById(R.id.tv_unread_count);
                // Storing the holder in the tag lets the else branch reuse the looked-up TextViews
                // on later calls.
                convertView.setTag(itemViewHolder);
            }
        } else {
            itemViewHolder = (AppItemViewHolder)convertView.getTag();
        }
        // Passes the resource id as the top drawable so the icon sits above the name; the zeros
        // leave the other three sides empty.
        itemViewHolder.mAppItemView.setCompoundDrawablesWithIntrinsicBounds(0, appResV.get(position), 0, 0);
        itemViewHolder.mAppItemView.setText(appNameV.get(position));
        // Hidden on every bind because a recycled cell may still be showing another entry's badge.
        itemViewHolder.mAppItemMsgCount.setVisibility(View.GONE);
        // 邮件系统显示未读邮件数
        if("\u90ae\u4ef6\u7cfb\u7edf".equals(appNameV.get(position))) {
            // The file name and the key are the same string; a missing key gives 0, which keeps
            // the badge hidden.
            SharedPreferences sp = mContext.getSharedPreferences("emailUnreadCount", Context.MODE_PRIVATE);
            int count = sp.getInt("emailUnreadCount", 0);
            if(count != 0) {
                itemViewHolder.mAppItemMsgCount.setVisibility(View.VISIBLE);
                // Appending "" turns the int into text, because setText with a bare int would be
                // read as a string resource id.
                itemViewHolder.mAppItemMsgCount.setText(count + "");
            } else  itemViewHolder.mAppItemMsgCount.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    public void refreshUnreadCountView() {
    }
    
    /**
     * viewholder,提高listview滑动性能
     */
    static final class AppItemViewHolder { 
        /**
         * Shows the app name with its icon drawn above it.
         */
        TextView mAppItemView;
        /**
         * Unread-count badge, hidden unless a nonzero count applies.
         */
        TextView mAppItemMsgCount;
    }
}
