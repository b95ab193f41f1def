/*
 * Builds a grid for the month that is current at construction. It has a header row of weekday
 * names, then one horizontal row per week starting on Sunday, padded with blank cells before the
 * first day and after the last. Each day cell holds its Date as its tag and sends clicks to
 * onClick. onClick updates the selected range according to selectMore and reports start, end and
 * the tapped day to the listener.
 */
package com.belsario.onecard.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 当月日历：每行一周(周日开始)，点击某天回调所选日期。
 * 单选时起止日期都是点击的那天；多选时第一次点击为开始日期，第二次为结束日期。
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

	public interface OnItemClickListener {
		/**
		 * downDate is the day just tapped. In multi-select the end date is null after the first
		 * tap of a new range.
		 */
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}

	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	private boolean selectMore;
	private Date selectedStartDate, selectedEndDate;
	private OnItemClickListener onItemClickListener;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		Calendar ca = Calendar.getInstance();
		int month = ca.get(Calendar.MONTH);
		ca.set(Calendar.DAY_OF_MONTH, 1);
		LinearLayout row = addRow();
		for (String w : WEEK) {
			addCell(row, w, null);
		}
		row = addRow();
		// Fills the columns before the 1st with blanks. If the month starts on a Wednesday
		// (DAY_OF_WEEK 4), i runs 1 to 3 and three blanks are added.
		for (int i = Calendar.SUNDAY; i < ca.get(Calendar.DAY_OF_WEEK); i++) {
			addCell(row, "", null);
		}
		// Stops as soon as adding a day rolls ca into the next month, so only days of this month
		// get cells.
		while (ca.get(Calendar.MONTH) == month) {
			if (row.getChildCount() == 7) {
				row = addRow();
			}
			addCell(row, String.valueOf(ca.get(Calendar.DAY_OF_MONTH)), ca.getTime());
			ca.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Pads the last week to seven cells so every row splits its width the same way.
		while (row.getChildCount() < 7) {
			addCell(row, "", null);
		}
	}

	private LinearLayout addRow() {
		LinearLayout row = new LinearLayout(getContext());
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private void addCell(LinearLayout row, String text, Date date) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		if (date != null) {
			tv.setTag(date);
			tv.setOnClickListener(this);
		}
		// Width 0 with weight 1 shares each row evenly among its seven cells.
		row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	public void onClick(View v) {
		Date downDate = (Date) v.getTag();
		// A new range starts in single-select mode, when there is no start yet, or when a range is
		// already complete. Otherwise this is the second tap: an earlier day swaps in as the
		// start, so tapping the 10th and then the 5th selects the 5th to the 10th.
		if (!selectMore || selectedStartDate == null || selectedEndDate != null) {
			selectedStartDate = downDate;
			selectedEndDate = selectMore ? null : downDate;
		} else if (downDate.before(selectedStartDate)) {
			selectedEndDate = selectedStartDate;
			selectedStartDate = downDate;
		} else {
			selectedEndDate = downDate;
		}
		if (onItemClickListener != null) {
			onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
		}
	}

	public void setSelectMore(boolean selectMore) {
		this.selectMore = selectMore;
	}

	public boolean isSelectMore() {
		return selectMore;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}
}
