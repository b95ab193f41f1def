/*
 * Home page body laid out vertically. An upward drag hides the first child and posts message 2 to
 * the handler; back, or an enabled downward drag, shows it again and posts 1. The opened flag is
 * the state every step reads and writes. setHandler must be called before any gesture or back
 * press, because open and onBackRestore send to mHandler directly.
 */
package com.belsario.business.mh.homepage_m.view.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 首页主体：第一个子视图是页面导航（广告和常用服务），其下为新闻栏目。
 * 上推收起导航、展开新闻（向handler发送2），返回或下拉恢复导航（发送1）。
 */
public class UCIndexView extends LinearLayout {

	private Handler mHandler;
	private boolean pullRestoreEnable;
	private boolean opened;
	private float downY;
	/**
	 * Three times the scaled platform touch slop, and a drag must exceed it to switch state. For
	 * example, with a slop of 8 px the finger must travel more than 24 px.
	 */
	private final int touchSlop;

	public UCIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
	}

	public void setPullRestoreEnable(boolean enable) {
		pullRestoreEnable = enable;
	}

	/** 设置状态接收者，并告知当前为导航状态 */
	public void setHandler(Handler handler) {
		mHandler = handler;
		// Reports the starting state at once, since a new view begins not opened.
		mHandler.sendEmptyMessage(1);
	}

	/** 恢复导航状态 */
	public void onBackRestore() {
		// The guard makes repeated back presses harmless: message 1 is sent only on a real change
		// from opened to shown.
		if (opened) {
			opened = false;
			getChildAt(0).setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessage(1);
		}
	}

	private void open() {
		opened = true;
		getChildAt(0).setVisibility(View.GONE);
		mHandler.sendEmptyMessage(2);
	}

	/** 常用服务行数变化后重新计算导航高度 */
	public void reSetPageNavigationViewHeight(Context context, int rows) {
		View nav = getChildAt(0);
		ViewGroup.LayoutParams lp = nav.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		nav.setLayoutParams(lp);
	}

	/** 展开新闻时内容可向上滚动，外层的下拉刷新不拦截 */
	@Override
	public boolean canScrollVertically(int direction) {
		// Answers true for upward checks while opened, so a parent such as
		// RefreshableView.contentAtTop, which asks this view canScrollVertically(-1), does not
		// start a pull while the news area is expanded.
		return (direction < 0 && opened) || super.canScrollVertically(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stores the press position; each later MOVE is measured from it.
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			// A negative dy means the finger moved up. Returning true takes the rest of the
			// gesture away from the children.
			if (!opened && dy < -touchSlop) {
				open();
				return true;
			}
			// Restores only when enabled and the press began above the last child's top edge. For
			// example, downY 100 with the last child's top at 300 qualifies, but downY 350 does
			// not.
			if (opened && pullRestoreEnable && dy > touchSlop && downY < getChildAt(getChildCount() - 1).getTop()) {
				onBackRestore();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
