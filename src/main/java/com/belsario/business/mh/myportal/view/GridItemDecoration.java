/*
 * Gives each grid item a gap to its right and below it, and fills those gaps with one colour.
 * setItemPadding sets the sizes; until it is called both are zero, so there is no gap and nothing
 * is drawn.
 */
package com.belsario.business.mh.myportal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** 网格条目间隔：每项右侧和下方留出间距，并以给定颜色填充 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
	private final Paint mPaint = new Paint();
	private int mHorizontal;
	private int mVertical;

	public GridItemDecoration(Context context, int color) {
		mPaint.setColor(color);
	}

	/** 条目水平、垂直方向的间隔像素 */
	public void setItemPadding(int horizontal, int vertical) {
		mHorizontal = horizontal;
		mVertical = vertical;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Only right and bottom offsets are set, so the first column's left side and the top row's
		// upper side get no gap.
		outRect.set(0, 0, mHorizontal, mVertical);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The right strip runs down past the item's bottom, so it also fills the corner where
			// the gaps meet. For an item with right 100 and bottom 200, and gaps 4 and 6, it fills
			// x 100–104 from the top down to y 206.
			c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHorizontal,
					child.getBottom() + mVertical, mPaint);
			// The bottom strip covers only the item's width; the corner is already filled by the
			// right strip.
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
					child.getBottom() + mVertical, mPaint);
		}
	}
}
