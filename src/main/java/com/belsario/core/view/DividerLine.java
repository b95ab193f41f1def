package com.belsario.core.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线: a line of the given size and colour after each item, inset at both ends.
 */
public class DividerLine extends RecyclerView.ItemDecoration {

	private int orientation;
	private int insetStart;
	private int insetEnd;
	private int size = 1;
	private final Paint paint = new Paint();

	/** @param orientation LinearLayoutManager.VERTICAL (1) draws lines between rows, HORIZONTAL (0) between columns */
	public DividerLine(int orientation, int insetStart, int insetEnd) {
		this.orientation = orientation;
		this.insetStart = insetStart;
		this.insetEnd = insetEnd;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, size);
		} else {
			outRect.set(0, 0, size, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (orientation == LinearLayoutManager.VERTICAL) {
				int top = child.getBottom();
				c.drawRect(parent.getPaddingLeft() + insetStart, top,
						parent.getWidth() - parent.getPaddingRight() - insetEnd, top + size, paint);
			} else {
				int left = child.getRight();
				c.drawRect(left, parent.getPaddingTop() + insetStart, left + size,
						parent.getHeight() - parent.getPaddingBottom() - insetEnd, paint);
			}
		}
	}
}
