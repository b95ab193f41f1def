/*
 * Shows strings as single-line text rows. It keeps the caller's list itself rather than a copy, so
 * the caller edits that list and then calls notifyDataSetChanged to refresh. Item ids are simply
 * positions.
 */
package com.belsario.archives.business.archives.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 搜索历史记录的适配器: one keyword per row; the list passed in is shown as it changes.
 */
public class SearchAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This must not be null, because getCount calls size on it directly.
     */
    private ArrayList<String> list;

    public SearchAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is a TextView, so the cast below is valid for new and
            // recycled rows.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
