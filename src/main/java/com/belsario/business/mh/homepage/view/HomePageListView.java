/*
 * Detects a downward pull that starts while the list is at its top, using raw touch events and no
 * header view. startY is where the pull began, or -1 when no pull is tracked. The refreshing flag
 * blocks a second callback until onRefreshComplete clears it, and every event still reaches
 * ListView.
 */
package com.belsario.business.mh.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可下拉刷新的资讯列表：在列表顶部下拉超过阈值后松手，回调OnRefreshListener.onRefresh，
 * 刷新结束时调用onRefreshComplete。
 */
public class HomePageListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private boolean refreshing;
	private float startY = -1;
	private final int threshold;

	public HomePageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a touch slop of 8 px, for example, the pull must exceed 48 px.
		threshold = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that began mid-list starts being tracked once the list reaches its top
			// during the move.
			if (startY < 0 && atTop()) {
				startY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (startY >= 0 && ev.getY() - startY > threshold && !refreshing && refreshListener != null) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			startY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
