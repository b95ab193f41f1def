/*
 * Makes a horizontal scroller act as a two-state drawer. onMeasure sizes the menu and the content,
 * onLayout parks the scroll at the state held in isOpen, and a touch release or toggle animates to
 * one end. Scroll position 0 shows the menu, and mMenuWidth shows only the content. movable gates
 * all touch handling, so a host can lock the drawer.
 */
package com.belsario.archives.business.archives.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 侧滑菜单: holds one row with the menu first and the content second; the content fills the
 * width and the menu slides in from the left over all but the last 80dp.
 */
public class SlidingMenu extends HorizontalScrollView {
    private int mMenuWidth;
    private int mMenuRightPadding;
    private boolean isOpen;
    private boolean movable = true;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This converts 80dp to pixels; for example, density 2 gives 160px.
        mMenuRightPadding = (int) (80 * context.getResources().getDisplayMetrics().density);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The view requires a single ViewGroup child holding at least two children, with the menu
        // first and the content second.
        ViewGroup wrapper = (ViewGroup) getChildAt(0);
        // For example, 720px of width with 160px of padding gives a 560px menu, so the content
        // starts at x=560.
        mMenuWidth = width - mMenuRightPadding;
        wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
        wrapper.getChildAt(1).getLayoutParams().width = width;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The scroll is re-applied after every layout so that a relayout keeps the current open or
        // closed state instead of resetting to scroll 0.
        scrollTo(isOpen ? 0 : mMenuWidth, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, touches pass through to the children rather than scrolling the drawer.
        return movable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!movable) {
            return false;
        }
        // On release the menu snaps open or shut, whichever is nearer.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Past half the menu width the content is mostly visible, so the drawer closes. With a
            // 560px menu, scrollX 300 is greater than 280 and closes, while 200 opens.
            if (getScrollX() > mMenuWidth / 2) {
                toinit();
            } else {
                open();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void toggle() {
        if (isOpen) {
            toinit();
        } else {
            open();
        }
    }

    /**
     * isOpen is set before the animation starts, so a layout pass during the scroll already
     * targets the new end.
     */
    private void open() {
        isOpen = true;
        smoothScrollTo(0, 0);
    }

    /** 关闭菜单 */
    public void toinit() {
        isOpen = false;
        smoothScrollTo(mMenuWidth, 0);
    }

    public void SetMovable(boolean movable) {
        this.movable = movable;
    }
}
