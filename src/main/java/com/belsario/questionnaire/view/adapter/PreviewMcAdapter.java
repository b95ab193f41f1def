/*
 * Backs a ListView of multiple-choice options, keeping each option's selected flag in McItem and
 * the chosen options as 1-based position strings in selList. Clicking a row toggles its flag,
 * updates selList and the row's icon, then passes selList to the ResultInterface if one was given.
 * iMaxSel caps how many options can be added; it starts at -1, which means no cap, and changes
 * only through setMaxSel.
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

import java.util.ArrayList;

/**
 * @ClassName: PreviewMcAdapter
 * @Description: 预览多选适配器
 */
public class PreviewMcAdapter extends BaseAdapter {

    private Context mContext;
    // 选项内容列表
    private ArrayList<McItem> mDataList;
    // 保存选项序列
    private ArrayList<String> selList;
    // 可设置最大选择项
    private int iMaxSel = -1;

    private JoinQnAdapter.ResultInterface mResultInterface;

    /**
     * A given list becomes selList itself and is changed in place by clicks, while null gives a
     * fresh empty list. Example: the list ["1","3"] with four options marks the first and third as
     * selected.
     */
    public PreviewMcAdapter(Context c, String[] data, ArrayList<String> list, JoinQnAdapter.ResultInterface resultInterface) {
        mContext = c;
        mResultInterface = resultInterface;
        if (list == null) {
            selList = new ArrayList<String>();
        } else {
            selList = list;
        }

        mDataList = new ArrayList<McItem>();
        for (int i = 0; i < data.length; i++) {
            if (selList.contains(String.valueOf(i + 1))) {
                mDataList.add(new McItem(data[i], true));
            } else {
                mDataList.add(new McItem(data[i], false));
            }
        }
    }

    /**
     * The cap is checked on each click, so a change affects later clicks only; 0 blocks every new
     * pick and -1 removes the cap.
     */
    public void setMaxSel(int maxsel) {
        iMaxSel = maxsel;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public McItem getItem(int position) {
        return mDataList.get(position);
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
            // The ListView reuses row views, so the holder kept in the tag saves repeating the
            // lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_selection, null);
            holder.tv_selection = (TextView) convertView.findViewById(R.id.seleitem_tv);
            holder.iv_selection = (ImageView) convertView.findViewById(R.id.seleitem_iv);
            convertView.setTag(holder);
        } else {
            holder = (IHolder) convertView.getTag();
        }

        holder.tv_selection.setText(mDataList.get(position).getItemStr());
        // A new listener is set on every getView call so that it captures this call's position and
        // holder, which matters once the row view is reused.
        convertView.setOnClickListener(new OnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                // 如果当前已选中
                if (mDataList.get(position).isItemSelected()) {
                    holder.iv_selection.setBackgroundResource(R.drawable.qnblankyuan);
                    mDataList.get(position).setItemSelected(false);
                    // Removes by value: position 2 removes the string "3", not the element at
                    // index 3.
                    selList.remove(String.valueOf(position + 1));
                } else {
                    // -1 表示不限制选择数量
                    if (iMaxSel > selList.size() || iMaxSel == -1) {
                        // Reached only while under the cap: with iMaxSel 2 and two picks, 2 > 2
                        // fails and a third tap changes nothing.
                        holder.iv_selection.setBackgroundResource(R.drawable.qnredyuan);
                        mDataList.get(position).setItemSelected(true);
                        selList.add(String.valueOf(position + 1));
                    }
                }
                // The callback runs after every click, even one that changed nothing, and gets -1
                // as item because only the list is used here.
                if (mResultInterface != null) {
                    mResultInterface.onResult(-1, selList);
                }
            }
        });

        // The icon is set from the item's flag on every bind, so a reused row never shows the
        // previous option's state.
        if (mDataList.get(position).isItemSelected()) {
            holder.iv_selection.setBackgroundResource(R.drawable.qnredyuan);
        } else {
            holder.iv_selection.setBackgroundResource(R.drawable.qnblankyuan);
        }

        return convertView;
    }


    // 选项选择情况记录单项
    class McItem {

        // 选项内容
        private String itemStr;
        // 选项是否选中
        private boolean itemSelected;

        public McItem(String str, boolean selected) {
            itemStr = str;
            itemSelected = selected;
        }

        public boolean isItemSelected() {
            return itemSelected;
        }

        public void setItemSelected(boolean itemSelected) {
            this.itemSelected = itemSelected;
        }

        public String getItemStr() {
            return itemStr;
        }

        public void setItemStr(String itemStr) {
            this.itemStr = itemStr;
        }
    }

    /**
     * Cached for each row view through its tag.
     */
    class IHolder {
        ImageView iv_selection;
        TextView tv_selection;
    }
}
