/*
 * Backs a ListView of single-choice options, tracking the chosen index in sItem and the icon of
 * the last chosen row in lastView. A click clears the old icon, marks the clicked one, stores its
 * position and reports it through ResultInterface when one was given. The index passed at
 * construction, or -1 for none, is restored on bind by replaying the click.
 */
package com.belsario.questionnaire.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsario.core.utils.OnceClickListener;
import com.belsario.questionnaire.R;

public class PreviewSgAdapter extends BaseAdapter {

    private Context mContext;
    // 选项内容
    private String[] dataList;

    // 当前选中项
    private int sItem = -1;

    private JoinQnAdapter.ResultInterface mResultInterface;

    /**
     * Holds the icon view rather than the row, so the previous mark can be cleared without a
     * lookup.
     */
    private View lastView;

    public PreviewSgAdapter(Context c, String[] data, int item, JoinQnAdapter.ResultInterface resultInterface) {
        dataList = data;
        mContext = c;
        mResultInterface = resultInterface;
        this.sItem = item;
    }

    public void setSelectItem(int item) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.length;
    }

    @Override
    public String getItem(int position) {
        return dataList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final IHolder holder;
        if (convertView == null) {
            holder = new IHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.listitem_selection, null);
            holder.tv_selection = (TextView) convertView
                    .findViewById(R.id.seleitem_tv);
            holder.iv_selection = (ImageView) convertView
                    .findViewById(R.id.seleitem_iv);
            convertView.setTag(holder);
        } else {
            holder = (IHolder) convertView.getTag();
        }

        holder.tv_selection.setText(dataList[position]);
        convertView.setOnClickListener(new OnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // Only one icon is red at a time, because the last marked icon goes blank before
                // the new one turns red.
                if(lastView!=null){
                    lastView.setBackgroundResource(R.drawable.qnblankyuan);
                }
                holder.iv_selection.setBackgroundResource(R.drawable.qnredyuan);
                lastView = holder.iv_selection;
                sItem = position;
                if (mResultInterface != null) {
                    mResultInterface.onResult(sItem, null);
                }
            }
        });
        // Binding the selected row replays its click, which marks it, records it in lastView and
        // calls the callback again with the same index.
        if(sItem == position){
            convertView.performClick();
        }

        return convertView;
    }

    class IHolder {
        ImageView iv_selection;
        TextView tv_selection;
    }
}
