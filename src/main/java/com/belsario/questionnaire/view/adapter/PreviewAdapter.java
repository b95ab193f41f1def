/*
 * Shows a read-only preview of questionnaire topics in a RecyclerView, with a header view at
 * position 0 and a footer view after the last topic. Each Topic's integer type picks the layout: 8
 * for single choice, 16 for multiple choice, 12 for short answer and 24 for rating. Choice rows
 * reuse PreviewSgAdapter and PreviewMcAdapter with no stored selection and no callback, so taps
 * change only what is on screen and nothing is kept. setHFView has to be called before the list is
 * drawn, since header and footer holders are built from the views it stores.
 */
package com.belsario.questionnaire.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.questionnaire.R;
import com.belsario.questionnaire.data.Topic;
import com.belsario.questionnaire.view.custom.RatingBar;

import java.util.ArrayList;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewHolder> {
    private ArrayList<Topic> mDatas = new ArrayList<Topic>();
    /**
     * Header and footer use 1 and 2, which keeps them apart from the topic types 8, 12, 16 and 24.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    private Context mContext;
    private View mHeaderView;
    private View mFooterView;

    public PreviewAdapter(Context c) {
        mContext = c;
    }

    public void setHFView(View headerView, View footerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
        mFooterView = footerView;
        notifyItemInserted(getItemCount());
    }

    public void addDatas(ArrayList<Topic> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 topics there are 4 positions; 0 is the header, 3 is the footer, and
        // positions 1 and 2 take the types of topics 0 and 1.
        return position == 0 ? TYPE_HEADER : position == mDatas.size() + 1 ? TYPE_FOOTER : mDatas.get(position - 1).get_Type();
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + 2;
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 8 and 16 share the choice layout; a type with no branch returns null.
        PreviewHolder holder = null;
        if (viewType == TYPE_HEADER)
            holder = new PreviewHolder(mHeaderView);
        else if (viewType == TYPE_FOOTER)
            holder = new PreviewHolder(mFooterView);
        else if (viewType == 8 || viewType == 16) {
            View sele_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_sele, parent, false);
            holder = new PreviewHolder(sele_view);
        } else if (viewType == 12) {
            View comp_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_comp, parent, false);
            holder = new PreviewHolder(comp_view);
        } else if (viewType == 24) {
            View rating_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_marking, parent, false);
            holder = new PreviewHolder(rating_view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(PreviewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // The topic index is one less than the position because of the header.
        int pos = position - 1;
        Topic topic = mDatas.get(pos);

        switch (getItemViewType(position)) {
            case 8:
                holder.tv_title.setText(topic.getQt_name() + " (单选)");
                String[] temp = topic.getQt_selection().split("\r\n");
                // -1 marks no option as selected, and the null callback means clicks are reported
                // nowhere.
                holder.listview.setAdapter(new PreviewSgAdapter(mContext, temp, -1, null));
                break;
            case 16:
                holder.tv_title.setText(topic.getQt_name() + " (多选,最多选择" + topic.getMaxSel() + "项)");
                String[] t = topic.getQt_selection().split("\r\n");
                // A null list starts with nothing selected, and the limit is set to the option
                // count, so in the preview every option can be ticked whatever maxSel the title
                // shows.
                PreviewMcAdapter adp = new PreviewMcAdapter(mContext, t, null, null);
                adp.setMaxSel(t.length);
                holder.listview.setAdapter(adp);
                break;
            case 12:
                // Short answer and rating rows only set their titles; their input views are not
                // touched here.
                holder.tv_comp_title.setText(topic.getQt_name() + " (简答)");
                break;
            case 24:
                holder.tv_rating.setText(topic.getQt_name() + " (打分)");
                break;

            default:
                break;
        }
    }

    /**
     * Fields whose ids are absent from the inflated layout stay null, and header and footer
     * holders get nothing bound.
     */
    class PreviewHolder extends RecyclerView.ViewHolder {

        ListView listview;
        TextView tv_title, tv_comp_title, tv_rating;
        EditText et_comp_title;
        RatingBar ratingBar;

        public PreviewHolder(View v) {
            super(v);
            listview = (ListView) v.findViewById(R.id.nslv_qt);
            tv_title = (TextView) v.findViewById(R.id.tv_qtname);
            tv_comp_title = (TextView) v.findViewById(R.id.tv_comp_answer);
            et_comp_title = (EditText) v.findViewById(R.id.et_comp_answer);
            ratingBar = (RatingBar) v.findViewById(R.id.ratingbar);
            tv_rating = (TextView) v.findViewById(R.id.rating_tv);
        }
    }
}
