/*
 * Shows a questionnaire for answering in a RecyclerView: position 0 is a header view, the last
 * position is a footer view, and each position between them holds one TopicAsLocal whose string
 * type picks the layout. Bound rows write the user's answers straight back into the same
 * TopicAsLocal objects (chosen option, chosen list, typed text or star count), so getDataList
 * returns the live answers. Single and multiple choice rows hand this work to PreviewSgAdapter and
 * PreviewMcAdapter through ResultInterface. setHFView has to be called before the list is drawn,
 * since header and footer holders are built from the views it stores.
 */
package com.belsario.questionnaire.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.questionnaire.R;
import com.belsario.questionnaire.data.TopicAsLocal;
import com.belsario.questionnaire.view.custom.RatingBar;

import java.util.ArrayList;

public class JoinQnAdapter extends RecyclerView.Adapter<JoinQnAdapter.JoinQnHolder> {
    private ArrayList<TopicAsLocal> mDatas = new ArrayList<TopicAsLocal>();
    /**
     * The header and footer types are 50 and 51, which keeps them apart from the topic types 0 to
     * 3 handled below.
     */
    public static final int TYPE_HEADER = 50;
    public static final int TYPE_FOOTER = 51;
    private Context mContext;
    private View mHeaderView;
    private View mFooterView;

    public JoinQnAdapter(Context c) {
        mContext = c;
    }

    /**
     * The header is position 0 and the footer is the position after the last topic; getItemCount
     * already counts both, whether or not views were set.
     */
    public void setHFView(View headerView, View footerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
        mFooterView = footerView;
        notifyItemInserted(getItemCount());
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows every topic twice.
     */
    public void addDatas(ArrayList<TopicAsLocal> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Callback through which the choice adapters report changes: item carries a single-choice
     * index and list carries the multiple-choice positions, and each caller reads only the one it
     * needs.
     */
    public interface ResultInterface {
        public void onResult(int item, ArrayList<String> list);
    }

    @Override
    public int getItemViewType(int position) {
        // Topic types are stored as strings and parsed here, so a value that is not a number
        // throws NumberFormatException. Example: with 3 topics, position 0 is the header, position
        // 4 is the footer, and position 2 uses the type of mDatas index 1.
        return position == 0 ? TYPE_HEADER : position == mDatas.size() + 1 ? TYPE_FOOTER : Integer.valueOf(mDatas.get(position - 1).getType());
    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and footer, so an empty list still has 2 items.
        return mDatas.size() + 2;
    }

    public ArrayList<TopicAsLocal> getDataList() {
        return mDatas;
    }

    @Override
    public JoinQnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 share one layout; a type with no branch returns null.
        JoinQnHolder holder = null;
        if (viewType == TYPE_HEADER)
            holder = new JoinQnHolder(mHeaderView);
        else if (viewType == TYPE_FOOTER)
            holder = new JoinQnHolder(mFooterView);
        else if (viewType == 0 || viewType == 1) {
            View sele_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_sele, parent, false);
            holder = new JoinQnHolder(sele_view);
        } else if (viewType == 2) {
            View comp_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_comp, parent, false);
            holder = new JoinQnHolder(comp_view);
        } else if (viewType == 3) {
            View rating_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_marking, parent, false);
            holder = new JoinQnHolder(rating_view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(JoinQnHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        } else if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        // pos is final so the callbacks below can capture it; it is the topic index, one less than
        // the adapter position because of the header.
        final int pos = position - 1;
        final TopicAsLocal topicAsLocal = mDatas.get(pos);
        switch (getItemViewType(position)) {
            case 0:
                holder.tv_title.setText(topicAsLocal.getTitle() + " (单选)");
                // Options are stored as one string with CRLF between them; "A\r\nB\r\nC" gives
                // three rows.
                String[] temp = topicAsLocal.getItems().split("\r\n");
                // The stored selection is passed in so a rebound row shows the earlier choice, and
                // each click writes the picked index back to the topic.
                holder.listview.setAdapter(new PreviewSgAdapter(mContext, temp, topicAsLocal.getSelectItem(), new ResultInterface() {
                    @Override
                    public void onResult(int item, ArrayList<String> list) {
                        mDatas.get(pos).setSelectItem(item);
                    }
                }));
                break;
            case 1:
                holder.tv_title.setText(topicAsLocal.getTitle() + " (多选,最多选择" + topicAsLocal.getMaxItem() + "项)");
                String[] t = topicAsLocal.getItems().split("\r\n");
                PreviewMcAdapter adp = new PreviewMcAdapter(mContext, t, topicAsLocal.getSelectArray(), new ResultInterface() {
                    @Override
                    public void onResult(int item, ArrayList<String> list) {
                        mDatas.get(pos).setSelectArray(list);
                    }
                });
                // An empty max leaves the choice adapter at its default of -1, which means no
                // limit; any other value must parse as an integer, and "2" allows two options.
                if (!"".equals(topicAsLocal.getMaxItem())) {
                    adp.setMaxSel(Integer.valueOf(topicAsLocal.getMaxItem()));
                }
                holder.listview.setAdapter(adp);
                break;
            case 2:
                holder.tv_comp_title.setText(topicAsLocal.getTitle() + " (简答)");
                if (holder.compWatcher != null) {
                    holder.et_comp.removeTextChangedListener(holder.compWatcher);
                }
                // The text comes from the topic, not from the view, because holders are reused
                // between topics.
                holder.et_comp.setText(mDatas.get(pos).getCompSrt());
                // A recycled EditText drops the watcher of its previous topic before setText, so
                // only this topic's watcher stays attached.
                holder.et_comp.addTextChangedListener(holder.compWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit is saved to the topic at once, so nothing has to be read from
                        // the views afterwards.
                        mDatas.get(pos).setCompSrt(s.toString());
                    }
                });
                break;
            case 3:
                holder.tv_rating.setText(topicAsLocal.getTitle() + " (打分)");
                // The stored star value is converted with Float.valueOf for the bar, and the
                // listener is replaced on each bind so ratings go to the topic now shown.
                holder.ratingBar.setStar(Float.valueOf(mDatas.get(pos).getStar()));
                holder.ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {

                    @Override
                    public void onRatingChange(int rating) {
                        mDatas.get(pos).setStar(rating);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * One holder type serves every layout; ids missing from the inflated layout leave their fields
     * null, so each case touches only the fields of its own layout.
     */
    public class JoinQnHolder extends RecyclerView.ViewHolder {

        ListView listview;
        TextView tv_title, tv_comp_title, tv_rating;
        EditText et_comp;
        /**
         * Remembers the watcher now attached to et_comp so a later bind can detach it.
         */
        TextWatcher compWatcher;
        RatingBar ratingBar;

        public JoinQnHolder(View v) {
            super(v);
            listview = (ListView) v.findViewById(R.id.nslv_qt);
            tv_title = (TextView) v.findViewById(R.id.tv_qtname);
            tv_comp_title = (TextView) v.findViewById(R.id.tv_comp_answer);
            et_comp = (EditText) v.findViewById(R.id.et_comp_answer);
            ratingBar = (RatingBar) v.findViewById(R.id.ratingbar);
            tv_rating = (TextView) v.findViewById(R.id.rating_tv);
        }

        public String getEtCompStr() {
            return et_comp.getText().toString();
        }

        /**
         * Returns the bar's index as text, using the project's own RatingBar widget.
         */
        public String getRatingBarIndex() {
            return String.valueOf(ratingBar.getIndex());
        }
    }
}
