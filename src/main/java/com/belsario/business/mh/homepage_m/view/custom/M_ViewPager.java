/*
 * Lets a ViewPager's swipe gestures be switched off at run time. While the flag set by setIs is
 * true, both touch hooks report false, so drags never move the pages, while setCurrentItem still
 * changes pages.
 */
package com.belsario.business.mh.homepage_m.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的ViewPager：setIs(true)时不响应左右滑动（setCurrentItem照常）
 */
public class M_ViewPager extends ViewPager {

	private boolean noScroll;

	public M_ViewPager(Context context) {
		super(context);
	}

	public M_ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIs(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so while swiping is off super never sees the event and builds no
		// drag state from it.
		return !noScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !noScroll && super.onTouchEvent(ev);
	}
}
