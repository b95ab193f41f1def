/*
 * Draws a vertical list of Pickers with mSelected at the centre and the others stacked one row
 * height apart, and changes mSelected by whole rows while the finger drags. setData replaces the
 * list and resets the choice to the first entry; the listener is told when the finger lifts.
 * Nothing animates: each change just redraws.
 */
package com.belsario.affairs.business.affairs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belsario.affairs.business.affairs.data.Pickers;

import java.util.ArrayList;

/**
 * A wheel picker: the chosen entry is drawn large in the middle, its neighbours smaller above and
 * below; dragging up or down moves the choice one row at a time, and letting go reports it.
 */
public class PickerScrollView extends View {
	public interface onSelectListener {
		void onSelect(Pickers pickers);
	}

	private ArrayList<Pickers> mDataList = new ArrayList<Pickers>();
	private int mSelected = 0;
	private onSelectListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mLastY;
	private float mRowHeight;

	public PickerScrollView(Context context) {
		this(context, null);
	}

	public PickerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Rows are 40dp tall: at density 2 that is 80 px, giving 40 px text for the chosen row and
		// 32 px for the rest in onDraw.
		mRowHeight = 40 * context.getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mListener = listener;
	}

	public void setData(ArrayList<Pickers> datas) {
		mDataList = datas == null ? new ArrayList<Pickers>() : datas;
		mSelected = 0;
		invalidate();
	}

	public void setSelected(int selected) {
		mSelected = selected;
		invalidate();
	}

	/** @return true when the given list differs from the one shown, so it must be loaded */
	public boolean comparedata(ArrayList<Pickers> datas) {
		// Compares by reference: a different list with the same entries still counts as different,
		// while the list passed to setData is kept, not copied, so passing it again counts as the
		// same.
		return datas != mDataList;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		for (int i = 0; i < mDataList.size(); i++) {
			int offset = i - mSelected;
			float y = centerY + offset * mRowHeight;
			// Rows more than one row height beyond the top or bottom edge are skipped; e.g. a 160
			// px tall view, 80 px rows and selection 0 put row 3 at y 320, past the 240 limit, so
			// it is not drawn.
			if (y < -mRowHeight || y > getHeight() + mRowHeight) {
				continue;
			}
			mPaint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			mPaint.setTextSize(mRowHeight * (offset == 0 ? 0.5f : 0.4f));
			// Subtracting half of descent plus ascent (ascent is negative) moves the baseline so
			// the text is centred on y.
			canvas.drawText(mDataList.get(i).getShowConetnt(), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The cast truncates toward zero, so the finger must travel a full row before anything
			// changes; dragging up gives a positive count and moves to later entries, e.g. 90 px
			// up with 80 px rows gives 1.
			int rows = (int) ((mLastY - event.getY()) / mRowHeight);
			if (rows != 0 && mDataList.size() > 0) {
				mSelected = Math.max(0, Math.min(mDataList.size() - 1, mSelected + rows));
				// mLastY is reset only after a step, so short moves add up until they reach a row;
				// the part past the whole rows (10 px in the example) is dropped.
				mLastY = event.getY();
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// The bound check skips the report when the list is empty.
			if (mListener != null && mSelected < mDataList.size()) {
				mListener.onSelect(mDataList.get(mSelected));
			}
			break;
		}
		// Returning true for every event, DOWN included, keeps the following MOVE and UP events
		// coming to this view.
		return true;
	}
}
