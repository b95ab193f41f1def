/*
 * Grid that draws divider lines over its cells once they are drawn, and measures itself tall
 * enough to show every row. dispatchDraw assumes four columns of equal width and works out each
 * line position from one cell's bounds. onMeasure gives the parent an AT_MOST height of the
 * largest encodable size, so the grid lays out all its rows instead of scrolling internally.
 */
package com.belsario.business.mh.appcenter.view.nac;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 说明：自定义Gridview 用于实现分割线
 */

public class AppCenterGridView extends GridView {
    Context mContext;

    public AppCenterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public AppCenterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public AppCenterGridView(Context context) {
        super(context);
        this.mContext = context;
    }

    /*
     * 作用:绘制子项之后调用
     * 描述:画分割线
     * 参数:Canvas canvas
     * */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the divider lines land on top of them.
        super.dispatchDraw(canvas);
        int columns = 4;//数据列数
        int childSize = this.getChildCount();
        Paint paint = new Paint();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#60345345"));

        // Only full rows are counted here: 10 children give 10 / 4 = 2 rows, and the trailing
        // partial row is handled after the loop.
        int allRow = childSize / columns;//获取所有的行数，列为固定
        for (int i = 0; i < allRow; i++) {
            int positon = 1;//每一行中的一个，用它的边边画额外分割线
            // The second cell of row i (index i*4+1) is the reference for the row. Its bottom and
            // top bound the row, and its width times a column index gives the x of each vertical
            // line, e.g. w, 2w, 3w.
            int allp = i * columns + positon;
            View cellView = getChildAt(allp);
            //这是画每行的下分割线，每行的顶部不画，最后一行的底部要画
            canvas.drawLine(0,
                    cellView.getBottom(),
                    cellView.getWidth() * 4,
                    cellView.getBottom(),
                    paint);

            //每行的两列间分割线
            for (int j = 1; j < columns; j++)
                canvas.drawLine(cellView.getWidth() * j,
                        cellView.getBottom(),
                        cellView.getWidth() * j,
                        cellView.getTop(),
                        paint);
        }
        //最后一个
        View cellView = getChildAt(childSize - 1);//m_GridView的个数减1，获取最后一个
        // getChildAt returns null when the grid has no children, so an empty grid draws nothing
        // more. Otherwise the last child's row gets a bottom line and vertical lines at x = 0, w,
        // 2w and 3w.
        if (cellView != null) {
            //最后一排下分割线
            canvas.drawLine(0,
                    cellView.getBottom(),
                    cellView.getWidth() * 4,
                    cellView.getBottom(),
                    paint);

            //最后一排的列间分割线
            for (int i = 0; i < 4; i++)
                canvas.drawLine(cellView.getWidth() * i,
                        cellView.getBottom(),
                        cellView.getWidth() * i,
                        cellView.getTop(),
                        paint);
        }
    }

    /*
     * 描述：设置元件尺寸，高度按内容全部展开
     * 参数：int widthMeasureSpec, int heightMeasureSpec
     * */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits carry the mode. With AT_MOST the GridView measures the full height of all its rows,
        // so it can sit inside a ScrollView.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
