/*
 * Lists NewBackInfo records from the list passed to the constructor, which is held as is and not
 * copied. getView inflates item_newaffairback against parent without attaching it and caches its
 * four text views in a holder. It then fills three of them with labeled values from getBlr,
 * getClsj and getHjmc.
 */
package com.belsario.affairs.business.affairs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsario.affairs.R;
import com.belsario.affairs.business.affairs.data.NewBackInfo;

import java.util.List;

public class NewAffairBackAdapter extends BaseAdapter {

    Context context ;
    List<NewBackInfo> list ;

    public NewAffairBackAdapter(Context context,List<NewBackInfo> list)
    {
        this.context = context ;
        this.list = list ;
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
        ViewHodler hodler = null ;
        if(convertView == null)
        {
            // Passing parent with false lets the row take layout params sized for the list while
            // leaving the actual attaching to the list view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newaffairback,parent,false);
            hodler = new ViewHodler();
            // tv_back is looked up but given no text in getView, so it shows whatever the layout
            // sets.
            hodler.tv_back = (TextView)convertView.findViewById(R.id.back_th);
            hodler.tv_blr = (TextView)convertView.findViewById(R.id.back_blr);
            hodler.tv_clsj = (TextView)convertView.findViewById(R.id.back_clsj);
            hodler.tv_hjmc = (TextView)convertView.findViewById(R.id.back_hjmc);
            convertView.setTag(hodler);
        }else
        {
            hodler = (ViewHodler)convertView.getTag();
        }

        // Each label is joined with the getter's value, so a null value shows as the text "null"
        // after the label.
        hodler.tv_blr.setText("办理人：" + list.get(position).getBlr());
        hodler.tv_clsj.setText("处理时间：" + list.get(position).getClsj());
        hodler.tv_hjmc.setText("环节名称：" + list.get(position).getHjmc());
        return convertView;
    }

    class ViewHodler
    {
        TextView tv_back,tv_blr,tv_clsj,tv_hjmc ;
    }
}
