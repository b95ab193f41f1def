/*
 * A RecyclerView whose touch handling can be switched off. While the flag is set,
 * dispatchTouchEvent reports every event as handled and passes none on, so neither the list nor
 * its children react to touches.
 */
package com.belsario.core.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可忽略所有的触摸事件<br>
* @ClassName: CoRecyclerView
 */
public class CoRecyclerView extends RecyclerView {

	private boolean enable;

	public CoRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开启触控<br>
	 */
	public void enableTouch() {
		// Clearing the flag sends events through normal dispatch again.
		this.enable = false;
	}

	/**
	 * 关闭触控<br>
	 */
	public void disableTouch() {
		this.enable = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (enable) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

}
