/*
 * Shows a swipeable month calendar that marks days with events and highlights the selected day,
 * with that day's events listed below. The selection lives in static fields of CalendarBaseAdpter,
 * so every page compares its cells against the same value. setTimeList copies the events and
 * rebuilds the day marks. Every change of selection or list goes through queryToadyLocal, which
 * asks the host's queryEventListener to fill the event list adapter. Each pager position maps to a
 * month by its distance from CENTER.
 */
package com.belsario.business.calender.view.customcalendar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.business.calender.R;
import com.belsario.business.calender.data.IEvent;
import com.belsario.business.calender.view.EventDetailActivity;
import com.belsario.business.calender.view.customcalendar.abs.RefreshListener;
import com.belsario.business.calender.view.customcalendar.adpter.CalendarBaseAdpter;
import com.belsario.business.calender.view.customcalendar.adpter.EventListAdapter;
import com.belsario.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

/**
 * 月历: a ViewPager of months (days with events marked, the selected day highlighted) above the
 * list of the selected day's events, which the host fills through queryEventListener.
 */
public class MyCalendarFragment extends Fragment implements RefreshListener {

	public interface queryEventListener {
		void queryEvent(EventListAdapter adp, String queryTime);
	}

	/** Pages either side of the current month. */
	private static final int CENTER = 600;

	private final ArrayList<IEvent> timeList = new ArrayList<IEvent>();
	/**
	 * Holds the day parts of the event start times. It is a set, so several events on one day give
	 * a single mark. instantiateItem looks up each cell's tag here.
	 */
	private final HashSet<String> eventDays = new HashSet<String>();
	private queryEventListener listener;
	private ViewPager viewPager;
	private TextView tv_month;
	private MonthAdapter monthAdapter;
	private EventListAdapter eventAdapter;

	public MyCalendarFragment() {
	}

	public MyCalendarFragment(ArrayList<IEvent> timeList) {
		setList(timeList);
	}

	public void setQueryEventListener(queryEventListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_mycalendar, container, false);
		// Each new view resets both today and the selection to the current day, so a recreated
		// view always starts on today.
		CalendarBaseAdpter.localSelectTime = DateUtils.getTagTimeStr(Calendar.getInstance());
		CalendarBaseAdpter.selectTime = CalendarBaseAdpter.localSelectTime;
		tv_month = (TextView) v.findViewById(R.id.cal_month_title);
		viewPager = (ViewPager) v.findViewById(R.id.cal_pager);
		monthAdapter = new MonthAdapter();
		viewPager.setAdapter(monthAdapter);
		// CENTER is the current month, and the 1200 pages reach 600 months back and 599 months
		// forward.
		viewPager.setCurrentItem(CENTER);
		// The listener is registered after setCurrentItem, so the first page does not trigger it;
		// the explicit refreshListener call at the end of this method sets that first title.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refreshListener(viewPager);
			}
		});
		ListView lv = (ListView) v.findViewById(R.id.cal_event_list);
		eventAdapter = new EventListAdapter(getActivity(), new ArrayList<IEvent>());
		lv.setAdapter(eventAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), EventDetailActivity.class);
				intent.putExtra("eventID", eventAdapter.getEventID(view));
				startActivity(intent);
			}
		});
		refreshListener(viewPager);
		// Runs the first query. If the listener was set before the view existed, this fills the
		// list for today.
		queryToadyLocal();
		return v;
	}

	@Override
	public void refreshListener(ViewPager viewPager) {
		// The month offset comes from the page position, so for example CENTER + 1 gives the month
		// after the current one. Calendar.MONTH counts from 0, which is why the title adds 1.
		Calendar c = monthOf(viewPager.getCurrentItem());
		tv_month.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月");
	}

	/** 选中日期 yyyy-MM-dd */
	public String getIndexSelectTime() {
		return CalendarBaseAdpter.selectTime;
	}

	/** Reloads the selected day's events. */
	public void queryToadyLocal() {
		// Does nothing until a listener is set and onCreateView has created the list adapter, so
		// calling setTimeList before the view exists only stores the list.
		if (listener != null && eventAdapter != null) {
			listener.queryEvent(eventAdapter, getIndexSelectTime());
		}
	}

	public void setTimeList(ArrayList<IEvent> list) {
		setList(list);
		// The page redraw is skipped before the view exists; pages built later read eventDays
		// directly.
		if (monthAdapter != null) {
			monthAdapter.notifyDataSetChanged();
		}
		queryToadyLocal();
	}

	/** 回到今天 */
	public void refresh() {
		// Call this only after onCreateView, because viewPager and monthAdapter are assigned
		// there.
		CalendarBaseAdpter.selectTime = CalendarBaseAdpter.localSelectTime;
		viewPager.setCurrentItem(CENTER);
		monthAdapter.notifyDataSetChanged();
		queryToadyLocal();
	}

	// The host's query list is refilled by its next query, so the marks keep their own copy.
	private void setList(ArrayList<IEvent> list) {
		timeList.clear();
		eventDays.clear();
		if (list != null) {
			timeList.addAll(list);
		}
		for (IEvent e : timeList) {
			// The text before the first space is the day part of the start time, and it is matched
			// against cell tags. A start time with no space is used whole.
			eventDays.add(e.getDateStart().split(" ")[0]);
		}
	}

	private static Calendar monthOf(int position) {
		Calendar c = Calendar.getInstance();
		// Pinning the day to the 1st makes the result the first day of the target month, which
		// instantiateItem uses as the anchor for its grid.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, position - CENTER);
		return c;
	}

	private void select(String day, int position) {
		// Stores the choice in the shared static field that every page compares its cells with.
		CalendarBaseAdpter.selectTime = day;
		CalendarBaseAdpter.is = true;
		// Tapping a cell from the previous or next month moves the pager to that month, and the
		// page change listener then updates the title.
		if (position != viewPager.getCurrentItem()) {
			viewPager.setCurrentItem(position);
		}
		// Because getItemPosition returns POSITION_NONE, this rebuilds every page, which clears
		// the old highlight.
		monthAdapter.notifyDataSetChanged();
		queryToadyLocal();
	}

	/** One page a month: six weeks of seven day cells, Sunday first. */
	private class MonthAdapter extends CalendarBaseAdpter {

		@Override
		public int getCount() {
			return CENTER * 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page. This is how
			// marks and highlights refresh.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			Calendar month = monthOf(position);
			int thisMonth = month.get(Calendar.MONTH);
			Calendar day = (Calendar) month.clone();
			// Steps back to the Sunday on or before the 1st. DAY_OF_WEEK is 1 for Sunday, so a 1st
			// that falls on a Wednesday (4) goes back 3 days.
			day.add(Calendar.DATE, 1 - day.get(Calendar.DAY_OF_WEEK));
			LinearLayout page = new LinearLayout(container.getContext());
			page.setOrientation(LinearLayout.VERTICAL);
			// Six weeks always cover the month: at most 6 days come before the 1st and a month has
			// at most 31 days, and 6 + 31 = 37 fits in 42 cells.
			for (int w = 0; w < 6; w++) {
				LinearLayout row = new LinearLayout(container.getContext());
				for (int d = 0; d < 7; d++) {
					final String tag = DateUtils.getTagTimeStr(day);
					// Works out which page a cell belongs to: days of this month stay on this
					// page, earlier days point one page back and later days one page forward.
					final int target = position + (day.get(Calendar.MONTH) == thisMonth ? 0 : day.before(month) ? -1 : 1);
					TextView cell = new TextView(container.getContext());
					cell.setGravity(Gravity.CENTER);
					cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
					cell.setTag(tag);
					boolean selected = tag.equals(selectTime);
					cell.setBackgroundResource(selected ? yuanOfBlack : white);
					// The selected cell gets white text. Other days use black for this month and
					// last_msg_tv_color for neighbouring months.
					cell.setTextColor(selected ? text_white : target == position ? text_black : last_msg_tv_color);
					// A bottom drawable marks days that have events; 0 means no drawable.
					cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, eventDays.contains(tag) ? yuanOfRed : 0);
					cell.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							select(tag, target);
						}
					});
					// Width 0 with weight 1 gives seven equal columns; the rows use the same trick
					// vertically.
					row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
					day.add(Calendar.DATE, 1);
				}
				page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
