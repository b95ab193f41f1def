/*
 * Shows the calendar fragment loaded with every stored event and fills a day's event list whenever
 * the fragment asks for it. It opens AddEventDayActivity for the selected day, refreshes the
 * fragment when that screen returns result 1, and reloads all events on each resume after the
 * first.
 */
package com.belsario.business.calender.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belsario.business.calender.R;
import com.belsario.business.calender.controller.CalenderFun;
import com.belsario.business.calender.data.IEvent;
import com.belsario.business.calender.view.customcalendar.adpter.EventListAdapter;
import com.belsario.business.calender.view.customcalendar.fragment.MyCalendarFragment;
import com.belsario.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class CalenderOoActivity extends CalenderFun{
	private MyCalendarFragment myCalenderFragment;
	/**
	 * Counts resumes so that the first one, which comes right after onCreate has already loaded
	 * the events, triggers no reload.
	 */
	int count = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calenderoo);
		ArrayList<IEvent> dayList = this.query(null, null);
		myCalenderFragment = new MyCalendarFragment(dayList);
		myCalenderFragment.setQueryEventListener(new MyCalendarFragment.queryEventListener() {
			
			@Override
			public void queryEvent(EventListAdapter adp,String queryTime) {
				Calendar ca = Calendar.getInstance();
				// A day's list covers start dates from queryTime up to one day later, compared
				// through SQLite datetime().
				ca.setTime(DateUtils.stringToDate(queryTime));
				ca.add(Calendar.DATE, 1);
				ArrayList<IEvent> events = CalenderOoActivity.this.query("startdate between datetime (?) and datetime (?)",new String[]{queryTime,DateUtils.getTagTimeStr(ca)});
				adp.upGradeDataList(events);
			}
		});
		this.getSupportFragmentManager().beginTransaction().replace(R.id.re_cotent, myCalenderFragment).commit();
	}
	public void backView(View view){
		this.finish();
	}
	public void gotoAddEvent(View view){
		String selectTime = "";
		if(myCalenderFragment!=null){
			// The selected day is an empty string when there is no fragment, and the add screen
			// then starts from the current time.
			selectTime = myCalenderFragment.getIndexSelectTime();
		}
		Intent intent = new Intent(this,AddEventDayActivity.class);
		intent.putExtra("selectTime", selectTime);
		startActivityForResult(intent, 1);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Request 1 with result 1 means AddEventDayActivity saved an event, so today's events are
		// queried again.
		if(arg0==1&&arg1==1){
			myCalenderFragment.queryToadyLocal();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes, such as returning from the event list screen, reload every event into the
		// fragment.
		if(count==1){
			count++;
		}else{
			ArrayList<IEvent> dayList = this.query(null, null);
			myCalenderFragment.setTimeList(dayList);
		}
	}
	
	public void gotoMyEventList(View view){
		Intent intent = new Intent(this,MyEventListActivity.class);	
		startActivity(intent);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	public void returnToToday(View view){
		myCalenderFragment.refresh();
	}
}
