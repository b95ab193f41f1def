/*
 * Shows one group of InformationInfo entries as rows inflated from information_item inside a
 * MyLinearLayoutForListView. The two-argument constructor stores the group and a context, and
 * onCreateView builds MyAdapter from them, falling back to the hosting activity when no context
 * was given. MyAdapter inflates a fresh row view for every position and fills its two text fields
 * from the entry.
 */
package com.belsario.archives.business.archives.view;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsario.archives.business.archives.R;
import com.belsario.archives.business.archives.data.InformationInfo;
import com.belsario.core.view.LLforLV.LinearLayoutBaseAdapter;
import com.belsario.core.view.LLforLV.MyLinearLayoutForListView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Fragment_DataInfo extends Fragment {

    private MyLinearLayoutForListView mLinearLayout;
    MyAdapter LLadapter;
    ArrayList<InformationInfo> datalist;
    Context mContext;

    /**
     * A non-default constructor holds the list and context in fields, not in arguments. If the
     * system recreates this fragment it uses the no-argument constructor, and the list would be
     * lost.
     */
    public Fragment_DataInfo() {
        // Starting with an empty list lets onCreateView build an adapter with no rows instead of
        // passing null.
        datalist = new ArrayList<InformationInfo>();
    }
    public Fragment_DataInfo(Context activity, ArrayList<InformationInfo> list) {
        datalist = list;
        mContext = activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_datainfo, container, false);
        mLinearLayout = (MyLinearLayoutForListView) view.findViewById(R.id.lv);
        // Only the no-argument constructor leaves mContext null; by onCreateView the fragment is
        // attached, so getActivity supplies it.
        if (mContext == null) {
            mContext = getActivity();
        }
        LLadapter = new MyAdapter(mContext, datalist);
        mLinearLayout.setAdapter(LLadapter);
        return view;
    }

    /**
     * Items are cast to InformationInfo, so the list handed to the base adapter must hold only
     * that type.
     */
    class MyAdapter extends LinearLayoutBaseAdapter {

        public MyAdapter(Context context, ArrayList<InformationInfo> data) {
            super(context, data);
        }

        @Override
        public View getView(int position) {
            // No view is reused; each position gets a newly inflated row.
            View convertView = getLayoutInflater().inflate(R.layout.information_item, null);

            TextView name = (TextView) convertView.findViewById(R.id.item_name);
            name.setText(((InformationInfo) getItem(position)).getValue());

            TextView value = (TextView) convertView.findViewById(R.id.item_value);
            value.setText(((InformationInfo) getItem(position)).getName());

            return convertView;
        }


    }
}
