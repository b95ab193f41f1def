/*
 * Adds no behaviour to SwipeRefreshLayout; the two constructors cover creation from code and
 * inflation from XML attributes.
 */
package com.belsario.business.mh.homepage_m.fragment.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新容器（OnRefreshListener、setRefreshing 即 SwipeRefreshLayout 的）
 */
public class PullToRefreshView extends SwipeRefreshLayout {

    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
