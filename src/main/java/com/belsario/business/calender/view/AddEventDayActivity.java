/*
 * Lets the user create or edit a calendar event with a start time, an end time, a reminder choice
 * and a repeat choice, then stores it through the inherited CalenderFun table methods and
 * schedules a reminder. An "_id" extra above -1 loads that row for editing; otherwise "selectTime"
 * or the current time seeds both time fields. Reminder and repeat are picked from context menus
 * that set the integer codes retime and retype. Start and end come from two reused dialogs whose
 * pickers write into the shared date and time strings. makeSure writes the row, calls addReminder
 * and returns result 1 to the caller.
 */
package com.belsario.business.calender.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.belsario.business.calender.R;
import com.belsario.business.calender.controller.CalenderFun;
import com.belsario.business.calender.data.IEvent;
import com.belsario.core.utils.DateUtils;
import com.belsario.core.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddEventDayActivity extends CalenderFun implements OnClickListener,OnDateChangedListener,OnTimeChangedListener {
	/**
	 * Tags stored on the four clickable value views so onClick and onCreateContextMenu can tell
	 * them apart.
	 */
	private final int TAG_STARTTIME = 1;
	private final int TAG_ENDTIME = 2;
	private final int TAG_REUPTIME = 3;
	private final int TAG_REUPTYPE = 4;
	private TextView view_reupType_value;
	private TextView tv_startTime_value;
	private TextView tv_endTime_value;
	private TextView tv_reupTime_value;
	/**
	 * Reminder code from 1 to 5, equal to the item ids of context-menu group 0; it starts at 2,
	 * matching the reminder text the field first shows.
	 */
	private int retime = 2;
	/**
	 * Repeat code from 1 to 4, equal to the item ids of group 1; it starts at 1, matching the
	 * initial repeat text.
	 */
	private int retype = 1;
	private EditText et;
	private AlertDialog startDialog;
	private AlertDialog endDialog;
	private ArrayList<IEvent> events;
	private int upGradID;
	private String selectTime;
	/**
	 * Working date and time strings shared by both dialogs. onClick seeds them from the field
	 * being edited and the picker listeners overwrite them, so a confirm reads whatever was set
	 * last.
	 */
	private String date;
	private String time;
	@SuppressLint("SimpleDateFormat") 
	private SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private TextView tv_event_str_length;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addeventday);
		// -1 marks a new event; any other value is the row id to edit.
		upGradID = this.getIntent().getIntExtra("_id", -1);
		// The table must exist before the edit query below runs.
		this.createTable();
		selectTime = this.getIntent().getStringExtra("selectTime");
		if(upGradID>-1){
			events = this.query("id = ?", new String[]{String.valueOf(upGradID)});
		}
		initWidgets();
	}

	private void initWidgets() {
		TextView tv_title = (TextView) findViewById(R.id.addevent_title);
		tv_title.setText(R.string._addevent_title);
		et = (EditText) findViewById(R.id.et_event_name);
		View view_startTime = findViewById(R.id.starttime);
		TextView tv_startTime_key = (TextView) view_startTime.findViewById(R.id.tv_key);
		tv_startTime_key.setText(R.string._starttime);
		tv_startTime_value = (TextView) view_startTime.findViewById(R.id.tv_value);
		// With no selected day from the caller, the current time from getTime is used; otherwise
		// the day is joined with the time from getIndexTime.
		tv_startTime_value.setText(TextUtils.isEmpty(selectTime)?this.getTime():selectTime+" "+this.getIndexTime());
		tv_startTime_value.setTag(TAG_STARTTIME);
		tv_startTime_value.setOnClickListener(this);
		
		View view_endTime = findViewById(R.id.endtime);
		TextView tv_endTime_key = (TextView) view_endTime.findViewById(R.id.tv_key);
		tv_endTime_key.setText(R.string._endtime);
		tv_endTime_value = (TextView) view_endTime.findViewById(R.id.tv_value);
		tv_endTime_value.setText(TextUtils.isEmpty(selectTime)?this.getTime():selectTime+" "+this.getIndexTime());
		tv_endTime_value.setTag(TAG_ENDTIME);
		tv_endTime_value.setOnClickListener(this);
		
		View view_reupTime = findViewById(R.id.reuptime);
		TextView tv_reupTime_key  = (TextView) view_reupTime.findViewById(R.id.tv_key);
		tv_reupTime_key.setText("提醒");
		tv_reupTime_value  = (TextView) view_reupTime.findViewById(R.id.tv_value);
		tv_reupTime_value.setText(R.string._10_retime);
		tv_reupTime_value.setTag(TAG_REUPTIME);
		tv_reupTime_value.setOnClickListener(this);
		tv_reupTime_value.setOnCreateContextMenuListener(this);
		
		View view_reupType = findViewById(R.id.reuptype);
		TextView view_reupType_key = (TextView) view_reupType.findViewById(R.id.tv_key);
		view_reupType_key.setText("重复");
		view_reupType_value = (TextView) view_reupType.findViewById(R.id.tv_value);
		view_reupType_value.setText(R.string._once_retype);
		view_reupType_value.setTag(TAG_REUPTYPE);
		view_reupType_value.setOnClickListener(this);
		view_reupType_value.setOnCreateContextMenuListener(this);
		
		// In edit mode the stored row replaces the defaults, and the stored display strings are
		// mapped back to codes. A string that matches none leaves retime or retype at its default.
		if(upGradID>-1){
			IEvent iEvent = events.get(0);
			tv_startTime_value.setText(iEvent.getDateStart());
			tv_endTime_value.setText(iEvent.getDateEnd());
			tv_reupTime_value.setText(iEvent.getReTime());
			view_reupType_value.setText(iEvent.getReType());
			et.setText(iEvent.getEvent());
			// Puts the cursor at the end of the loaded text.
			et.setSelection(iEvent.getEvent().length());
			
			String time = iEvent.getReTime();
			if(time!=null&&time.equals(this.getResources().getString(R.string._30_retime))){
				retime = 1;
			}else if(time!=null&&time.equals(this.getResources().getString(R.string._10_retime))){
				retime = 2;
			}else if(time!=null&&time.equals(this.getResources().getString(R.string._5_retime))){
				retime = 3;
			}else if(time!=null&&time.equals(this.getResources().getString(R.string._on_retime))){
				retime = 4;
			}else if(time!=null&&time.equals(this.getResources().getString(R.string._never_retime))){
				retime = 5;
			}
			
			String type = iEvent.getReType();
			if(type!=null&&type.equals(this.getResources().getString(R.string._once_retype))){
				retype = 1;
			}else if(type!=null&&type.equals(this.getResources().getString(R.string._5_per_retype))){
				retype = 2;
			}else if(type!=null&&type.equals(this.getResources().getString(R.string._10_per_retype))){
				retype = 3;
			}else if(type!=null&&type.equals(this.getResources().getString(R.string._15_per_retype))){
				retype = 4;
			}
		}
		
		tv_event_str_length = (TextView) this.findViewById(R.id.tv_event_str_length);
		// Shows the current text length out of 100, refreshed after every edit.
		tv_event_str_length.setText(et.getText().length( )+"/100");
		et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				tv_event_str_length.setText(s.length()+"/100");
			}
		});
	}
	@SuppressLint("NewApi")
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
		// Only the reminder and repeat fields register for context menus. The group id, 0 or 1,
		// tells onContextItemSelected which field an item belongs to, and each item id equals the
		// code saved for it.
		if((Integer)v.getTag()==TAG_REUPTIME){
			menu.add(0, 1, 0, R.string._30_retime);
			menu.add(0, 2, 0, R.string._10_retime);
			menu.add(0, 3, 0, R.string._5_retime);
			menu.add(0, 4, 0, R.string._on_retime);
			menu.add(0, 5, 0, R.string._never_retime);
		}else if((Integer)v.getTag()==TAG_REUPTYPE){
			menu.add(1, 1, 0, R.string._once_retype);
			menu.add(1, 2, 0, R.string._5_per_retype);
			menu.add(1, 3, 0, R.string._10_per_retype);
			menu.add(1, 4, 0, R.string._15_per_retype);
			
		}
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Example: item 3 in group 0 shows R.string._5_retime and sets retime to 3, the code
		// makeSure later stores and passes to addReminder.
		if(item.getGroupId()==0){
			switch (item.getItemId()) {
			case 1:
				tv_reupTime_value.setText(R.string._30_retime);
				retime = 1;
				break;
			case 2:
				tv_reupTime_value.setText(R.string._10_retime);
				retime = 2;
				break;
			case 3:
				tv_reupTime_value.setText(R.string._5_retime);
				retime = 3;
				break;
			case 4:
				tv_reupTime_value.setText(R.string._on_retime);
				retime = 4;
				break;
			case 5:
				tv_reupTime_value.setText(R.string._never_retime);
				retime = 5;
				break;
			}
		}else if(item.getGroupId()==1){
			switch (item.getItemId()) {
			case 1:
				view_reupType_value.setText(R.string._once_retype);
				retype = 1;
				break;
			case 2:
				view_reupType_value.setText(R.string._5_per_retype);
				retype = 2;
				break;
			case 3:
				view_reupType_value.setText(R.string._10_per_retype);
				retype = 3;
				break;
			case 4:
				view_reupType_value.setText(R.string._15_per_retype);
				retype = 4;
				break;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Starts from now and, for the start or end field, moves to the time shown in that field,
		// so the pickers open on it.
		Calendar calendar = Calendar.getInstance();
		String timeStr;
		if((Integer)v.getTag()==TAG_STARTTIME){
			timeStr = tv_startTime_value.getText().toString();
			if(!TextUtils.isEmpty(timeStr)){
				calendar.setTime(DateUtils.StringToDate(timeStr, "yyyy-MM-dd HH:mm:ss"));
			}
		}else if((Integer)v.getTag()==TAG_ENDTIME){
			timeStr = tv_endTime_value.getText().toString();
			if(!TextUtils.isEmpty(timeStr)){
				calendar.setTime(DateUtils.StringToDate(timeStr, "yyyy-MM-dd HH:mm:ss"));
			}
		}
		
		// formater output has the form "yyyy-MM-dd HH:mm:ss", so splitting on the space yields the
		// date part and the time part for the shared fields.
		String[] dat = formater.format(calendar.getTime()).trim().split(" ");
		if (dat!=null&&dat.length>1) {
			date = dat[0];
			time = dat[1];
		}
		switch ((Integer)v.getTag()) {
		case TAG_STARTTIME:
			// Each dialog is built once and then reused. Later opens reset its pickers to the
			// current field value.
			if(startDialog==null){
				startDialog = new AlertDialog.Builder(this).create();
				// The dialog is shown first and the custom layout set afterwards; the pickers and
				// buttons are then looked up from that layout.
				startDialog.show();
				startDialog.setContentView(R.layout.datepick);
				startDialog.setTitle("设置开始时间");
				TimePicker timePicker = (TimePicker) startDialog.findViewById(R.id.timepicker);
				timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
				timePicker.setOnTimeChangedListener(this);
				DatePicker datePicker = (DatePicker) startDialog.findViewById(R.id.datepicker);
				datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
				Button btn_sure = (Button) startDialog.findViewById(R.id.btn_sure);
				Button btn_cancle = (Button) startDialog.findViewById(R.id.btn_cancle);
				btn_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming the start parses the shared strings, writes the result back
						// in formater's pattern and moves the end to one day after the new start.
						// For example, a start at 09:30 gives an end at 09:30 the next day.
						Date date_start = DateUtils.StringToDate(date+" "+time, "yyyy-MM-dd HH:mm:ss");
						tv_startTime_value.setText(formater.format(date_start));
						Calendar cal = Calendar.getInstance();
						cal.setTime(date_start);
						cal.add(Calendar.DATE, 1);
						tv_endTime_value.setText(DateUtils.getFullTimeStr(cal));
						startDialog.dismiss();
					}
				});
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startDialog.dismiss();
					}
				});
				// A 24-hour display matches the HH pattern used in the fields.
				timePicker.setIs24HourView(true);
			}else{
				((TimePicker) startDialog.findViewById(R.id.timepicker)).setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
				((TimePicker) startDialog.findViewById(R.id.timepicker)).setCurrentMinute(calendar.get(Calendar.MINUTE));
				((DatePicker) startDialog.findViewById(R.id.datepicker)).updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				if (dat!=null&&dat.length>1) {
					date = dat[0];
					time = dat[1];
				}
				startDialog.show();
			}
			break;
		case TAG_ENDTIME:
			if(endDialog==null){
				endDialog = new AlertDialog.Builder(this).create();
				endDialog.show();
				endDialog.setContentView(R.layout.datepick);
				endDialog.setTitle("设置结束时间");
				TimePicker timePicker = (TimePicker) endDialog.findViewById(R.id.timepicker);
				timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
				timePicker.setOnTimeChangedListener(this);
				DatePicker datePicker = (DatePicker) endDialog.findViewById(R.id.datepicker);
				datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
				Button btn_sure = (Button) endDialog.findViewById(R.id.btn_sure);
				Button btn_cancle = (Button) endDialog.findViewById(R.id.btn_cancle);
				btn_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The chosen end is compared with the start field. An earlier end shows a
						// warning and leaves the end field unchanged; the dialog closes either
						// way.
						Date date_end = DateUtils.StringToDate(date+" "+time, "yyyy-MM-dd HH:mm:ss");
						Date date_start = DateUtils.StringToDate(tv_startTime_value.getText().toString().trim(), "yyyy-MM-dd HH:mm:ss");
						if(date_end.before(date_start)){
							Toast.makeText(AddEventDayActivity.this, "结束时间不能早于开始时间", 0).show();
						}else{
							tv_endTime_value.setText(formater.format(DateUtils.StringToDate(date+" "+time, "yyyy-MM-dd HH:mm:ss")));
						}
						endDialog.dismiss();
					}
				});
				btn_cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						endDialog.dismiss();
					}
				});
				timePicker.setIs24HourView(true);
			}else{
				((TimePicker) endDialog.findViewById(R.id.timepicker)).setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
				((TimePicker) endDialog.findViewById(R.id.timepicker)).setCurrentMinute(calendar.get(Calendar.MINUTE));
				((DatePicker) endDialog.findViewById(R.id.datepicker)).updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				if (dat!=null&&dat.length>1) {
					date = dat[0];
					time = dat[1];
				}
				endDialog.show();
			}
			break;
		case TAG_REUPTIME:
			// The reminder and repeat fields open their context menus on a plain click as well.
			this.openContextMenu(v);
			break;
		case TAG_REUPTYPE:
			this.openContextMenu(v);
			break;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down, a focused EditText loses the soft keyboard when the touch falls
		// outside it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			// The bounds are in window coordinates and the comparisons are strict, so a touch
			// exactly on an edge counts as outside. Example: a field at left 20 with width 200 has
			// right 220, so a touch at x 220 hides the keyboard.
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideSoftInput(IBinder token) {
		// A view that is not attached to a window has a null token, and then nothing is hidden.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void backView(View view){
		this.finish();
	}
	/**
	 * Saves the event and sets its reminder under the saved row's id.
	 */
	public void makeSure(View view){
		// An empty name shows a toast and saves nothing.
		if("".equals(et.getText().toString())){
			Toast.makeText(this, R.string._evcont, 0).show();
			return;
			
		}
		ContentValues cv = new ContentValues();
		cv.put("startdate", tv_startTime_value.getText().toString());
		cv.put("enddate", tv_endTime_value.getText().toString());
		cv.put("event", et.getText().toString());
		cv.put("retime", retime);
		cv.put("retype", retype);
		
		// The reminder takes the saved row's own id, so another event with the same start time
		// cannot take it.
		int eventId = upGradID;
		// An edit updates the row in place and keeps its id. A new event uses the id returned by
		// insertEvent, narrowed to int.
		if(upGradID>-1){
			this.updateEvent(cv,upGradID);
		}else{
			eventId = (int) this.insertEvent(cv);
		}
		// The times and text are read back from cv, so the reminder gets exactly the values
		// written to the table.
		this.addReminder(cv.getAsString("startdate"), retime, retype, eventId,cv.getAsString("enddate"),cv.getAsString("event"));
		Logger.print("AddEventDayActivity", "an event inserted into table****");
		// Result 1 is the code the calendar screen waits for before it refreshes its day list.
		setResult(1);
		this.finish();
	}
	public void cancle(View view){
		this.finish();
	}
	
	@Override
	public void finish() {
		// The back, cancel and save paths all end here, so each close plays the same slide-right
		// animation.
		super.finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The picker's month is zero-based, hence the +1. The parts are not zero-padded, so both
		// confirm handlers run them through DateUtils.StringToDate and formater before a field
		// shows them.
		date = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
	}
	
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// The seconds are reset to 00 whenever the time picker changes.
		time = hourOfDay+":"+minute+":"+"00";
	}
}
