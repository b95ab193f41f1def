/*
 * Wraps a list of items in a RecyclerView adapter that puts an optional header at adapter position
 * 0 and an optional footer at the last position. getItemViewType picks the row kind from the
 * position, and onCreateViewHolder wraps the header or footer view in a plain Holder.
 * onBindViewHolder binds only data rows, after mapping the adapter position back to a list index.
 * Every data setter calls notifyDataSetChanged, so the whole list is redrawn.
 */
package com.belsario.questionnaire.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * RecyclerView adapter with an optional header row and footer row around the data rows.
 * Subclasses create and bind the data rows through onCreate/onBind, or through the other pair of
 * names, onHolderCreate/onHolderBind.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * Initialised empty so that getItemCount and addDatas work before any setDatas call.
     */
    private ArrayList<T> mDatas = new ArrayList<T>();
    private View mHeaderView;
    private View mFooterView;

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setHFView(View headerView, View footerView) {
        mHeaderView = headerView;
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void setDatas(ArrayList<T> datas) {
        // Copies the argument, so later changes to the caller's list do not reach the adapter;
        // addDatas then appends to this copy.
        mDatas = new ArrayList<T>(datas);
        notifyDataSetChanged();
    }

    public void changeDatas(ArrayList<T> datas) {
        setDatas(datas);
    }

    public void addDatas(ArrayList<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) return TYPE_HEADER;
        // With a header, a footer and 3 items, the count is 5 and position 4 is the footer. With
        // both views and no items, position 1 is the footer.
        if (mFooterView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new Holder(mHeaderView);
        if (viewType == TYPE_FOOTER) return new Holder(mFooterView);
        // Data rows come from onCreate, which by default hands off to onHolderCreate; that throws
        // if neither method is overridden.
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header and footer holders already wrap their views, so there is nothing to bind for
        // them.
        if (getItemViewType(position) != TYPE_NORMAL) return;
        int pos = getRealPosition(position);
        onBind(viewHolder, pos, mDatas.get(pos));
    }

    public int getRealPosition(int position) {
        // With a header, adapter position 1 is list index 0. onBindViewHolder never passes the
        // footer here because of its type check.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (mHeaderView == null ? 0 : 1) + (mFooterView == null ? 0 : 1);
    }

    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return onHolderCreate(parent, viewType);
    }

    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data) {
        onHolderBind(viewHolder, realPosition, data);
    }

    public RecyclerView.ViewHolder onHolderCreate(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("onCreate or onHolderCreate must be overridden");
    }

    /**
     * Does nothing by default, so a subclass that overrides only onHolderCreate gets rows that are
     * never filled.
     */
    public void onHolderBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data) {
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
