/*
 * RecyclerView that ignores all touch input while the flag set by disableTouch is true; the news
 * list sets it during a refresh.
 */
package com.belsario.business.mh.homepage_m.fragment.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @描述: 自定义RecyclerView.
 * @外部: 可通过 disableTouch 方法屏蔽触摸事件
 */
public class SunRecyclerView extends RecyclerView {


    public boolean mIs = false;

    public SunRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @描述: recyclerView屏蔽与用户交互的事件.
     * @描述: 当需要屏蔽的时候.调用本方法.传入true
     * @描述: 当需要屏蔽后再次设置用户可交互的时候,需要本方法在次调用并且传入false
     */
    public void disableTouch(boolean mIs) {
        this.mIs = mIs;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIs) {
            // Returning false drops the event before it reaches the list's scrolling or any child
            // item.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
