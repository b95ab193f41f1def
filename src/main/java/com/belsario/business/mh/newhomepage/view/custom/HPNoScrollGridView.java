/*
 * A GridView that asks for as much height as its rows need, so every row is laid out at once, and
 * draws separator lines over its children after they are drawn. The line positions assume four
 * columns of equal-width cells.
 */
package com.belsario.business.mh.newhomepage.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class HPNoScrollGridView extends GridView{

	Context mContext;
	
	public HPNoScrollGridView(Context context) {
		super(context);
		mContext = context;
	}

	public HPNoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public HPNoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int columns = 4;//设置GridView的列数
		int childCount = getChildCount();
		Paint localPaint = new Paint();
		localPaint.setStyle(Paint.Style.STROKE);
		localPaint.setColor(Color.parseColor("#60345345")); //线条的颜色
        
		// Only full rows are counted here. For example, 10 children give 10 / 4 = 2 rows. Each row
		// gets a line along its bottom and vertical lines at x = width*1..3. Each row is measured
		// from the second cell of that row (row 1 uses child 5).
		int lineN = childCount / columns;
		for (int i=0; i < lineN; i++){
			int location = i * columns + 1;
			View cellView = getChildAt(location);
			//线条的起始位置和结束位置(起始x, 起始y, 结束x, 结束y)
			canvas.drawLine(0, cellView.getBottom(), cellView.getWidth()*4, cellView.getBottom(), localPaint);
			for(int j=1; j < columns; j++){
				canvas.drawLine(cellView.getWidth()*j, cellView.getBottom(), cellView.getWidth()*j, cellView.getTop(), localPaint);
			}
		}
		
		// The last child gets its own bottom line and vertical lines at x = width*0..3, which also
		// covers a last row that is not full. The check skips this when the grid has no children.
		View lastView = getChildAt(childCount-1);
		if(lastView != null){
			canvas.drawLine(0, lastView.getBottom(), lastView.getWidth()*4, lastView.getBottom(), localPaint);
			for(int k=0; k<4; k++){
				canvas.drawLine(lastView.getWidth()*k, lastView.getBottom(), lastView.getWidth()*k, lastView.getTop(), localPaint);
			}
		}
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits,
		// because the top two bits hold the mode. With AT_MOST, GridView grows to the height of
		// all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
