/*
 * Feeds InformationInfo entries to a list view as two-text rows, using the convertView and tag
 * holder pattern. getView reuses a recycled row when one is passed in. Otherwise it inflates
 * information_item and stores its holder as the tag, then fills both texts from the entry at that
 * position.
 */
package com.belsario.archives.business.archives.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.archives.business.archives.R;
import com.belsario.archives.business.archives.data.InformationInfo;

import java.util.ArrayList;

/**
 * 个人档案信息的适配器
 */
public class InformationAdapter extends BaseAdapter {

    private Context mcontext;
    private ArrayList<InformationInfo> imlist;

    public InformationAdapter(Context context, ArrayList<InformationInfo> imlist) {
        this.mcontext = context;
        this.imlist = imlist;
    }

    @Override
    public int getCount() {
        return imlist.size();
    }

    @Override
    public Object getItem(int position) {
        return imlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reordered or items are
        // inserted.
        return position;
    }

    @Override
    public View getView(int positon, View contentiew, ViewGroup partent) {
        final InformationInfo iteminfo = imlist.get(positon);
        ViewHolder viewholder = null;
        // A null convertView means there is no row to recycle; reused rows already carry their
        // holder from setTag, so findViewById runs once per inflated row.
        if(contentiew==null){
            viewholder = new ViewHolder();
            contentiew = LayoutInflater.from(mcontext).inflate(R.layout.information_item,null);
            viewholder.text_name = (TextView)contentiew.findViewById(R.id.item_name);
            viewholder.text_value = (TextView)contentiew.findViewById(R.id.item_value);

            contentiew.setTag(viewholder);
        }else{
            viewholder =(ViewHolder)contentiew.getTag();
        }

        viewholder.text_name.setText(iteminfo.getValue());
        viewholder.text_value.setText(iteminfo.getName());
        return contentiew;
    }

     class ViewHolder{
        TextView text_name;
        TextView text_value;
    }
}
