/*
 * Exercises the calendar module against its own SQLite table. The helpers write events straight
 * into zf_cal_table, and the tests check how the month view, the event list, the add and edit
 * screen, the reminder alarm and the detail screen read and change those rows. Day strings come
 * from DateUtils.getTagTimeStr and are counted from today, so they match the tags the month pager
 * gives its day cells. Reminder tests read the scheduled alarm from Robolectric's AlarmManager
 * shadow, fire it, and follow the activity it starts.
 */
package com.belsario.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsario.AppTestBase;
import com.belsario.business.calender.R;
import com.belsario.business.calender.data.IEvent;
import com.belsario.business.calender.data.db.CalenderDbHelper;
import com.belsario.business.calender.view.AddEventDayActivity;
import com.belsario.business.calender.view.CalenderOoActivity;
import com.belsario.business.calender.view.EventDetailActivity;
import com.belsario.business.calender.view.MyAlarm;
import com.belsario.business.calender.view.MyEventListActivity;
import com.belsario.core.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Calendar: month view with the day's events, add/edit with its reminder, the alarm, delete. */
public class CalendarTest extends AppTestBase {

	/**
	 * Formats today shifted by offset days, for example day(1) for tomorrow. Month and year roll
	 * over through Calendar.add, so the result stays a valid date at a month's end.
	 */
	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return DateUtils.getTagTimeStr(c);
	}

	/**
	 * Opens the module's database by file name with version 1. Each call builds a new helper, so
	 * the tests see rows the activities wrote through their own helpers.
	 */
	private SQLiteDatabase db() {
		return new CalenderDbHelper(app, "zf_cal_db", null, 1).getWritableDatabase();
	}

	/**
	 * Inserts a one-day event whose start and end are the same timestamp, with retime 2 and retype
	 * 1. Returns the new row id, or -1 if SQLite rejects the insert.
	 */
	private long insert(String start, String event) {
		ContentValues cv = new ContentValues();
		cv.put("startdate", start);
		cv.put("enddate", start);
		cv.put("event", event);
		cv.put("retime", 2);
		cv.put("retype", 1);
		return db().insert("zf_cal_table", null, cv);
	}

	@Test
	public void monthMarksEventDaysAndListsTheSelectedDaysEvents() {
		// There are two events on consecutive days, and only today's is expected in the list until
		// another day is picked.
		insert(day(0) + " 10:00:00", "今天的会");
		insert(day(1) + " 09:00:00", "明天的课");
		CalenderOoActivity a = Robolectric.buildActivity(CalenderOoActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.cal_event_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("今天的会", ((IEvent) list.getAdapter().getItem(0)).getEvent());
		TextView tomorrow = (TextView) a.findViewById(R.id.cal_pager).findViewWithTag(day(1));
		// Index 3 of getCompoundDrawables is the bottom drawable. Tomorrow has an event and
		// carries one, while day(2) has none and carries null.
		assertNotNull(tomorrow.getCompoundDrawables()[3]);
		assertNull(((TextView) a.findViewById(R.id.cal_pager).findViewWithTag(day(2))).getCompoundDrawables()[3]);
		// Picking tomorrow's cell reloads the same list with that day's single event.
		tomorrow.performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("明天的课", ((IEvent) list.getAdapter().getItem(0)).getEvent());
		a.gotoAddEvent(null);
		// With tomorrow selected, the add action passes that day as selectTime.
		assertEquals(day(1), shadowOf(a).getNextStartedActivity().getStringExtra("selectTime"));
	}

	@Test
	public void eventListShowsNewestFirstAndOpensTheDetail() {
		insert(day(0) + " 10:00:00", "今天的会");
		// The event three days out is the later one, so the newest-first list must place it at
		// position 0.
		long later = insert(day(3) + " 09:00:00", "后天的课");
		MyEventListActivity a = Robolectric.buildActivity(MyEventListActivity.class).setup().get();
		RecyclerView r = (RecyclerView) a.findViewById(R.id.mel_recycler);
		assertEquals(2, r.getAdapter().getItemCount());
		// Without measure and layout the RecyclerView creates no holders, and
		// findViewHolderForAdapterPosition would return null.
		r.measure(0, 0);
		r.layout(0, 0, 480, 800);
		r.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(EventDetailActivity.class.getName(), open.getComponent().getClassName());
		// The row id travels as an int extra and is compared with the long that insert returned.
		assertEquals(later, open.getIntExtra("eventID", -1));
	}

	@Test
	public void addEditAndReminderRingsThroughReceiver() {
		Intent add = new Intent(app, AddEventDayActivity.class).putExtra("selectTime", day(1));
		AddEventDayActivity a = Robolectric.buildActivity(AddEventDayActivity.class, add).setup().get();
		// With the name still empty, saving must only show the content prompt and write nothing.
		a.makeSure(null);
		assertEquals(a.getString(R.string._evcont), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_event_name)).setText("开会");
		a.makeSure(null);
		// Result code 1 is what the screen reports after a successful save.
		assertEquals(1, shadowOf(a).getResultCode());
		Cursor c = db().rawQuery("select id, startdate, event from zf_cal_table", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		int id = c.getInt(0);
		// The stored start text is parsed with the same pattern to epoch milliseconds for the
		// alarm check.
		long start = DateUtils.StringToDate(c.getString(1), "yyyy-MM-dd HH:mm:ss").getTime();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The reminder must trigger 10 * 60 * 1000 = 600000 ms before the start, so a 09:00:00
		// start rings at 08:50:00.
		assertEquals(start - 10 * 60 * 1000, alarm.getTriggerAtMs());
		alarms.fireAlarm(alarm);
		// Firing sends the alarm's broadcast, and idling the main looper lets the receiver run and
		// start the alarm screen.
		shadowOf(Looper.getMainLooper()).idle();
		Intent ring = shadowOf(app).getNextStartedActivity();
		assertEquals(MyAlarm.class.getName(), ring.getComponent().getClassName());
		// The alarm intent names the event by its row id under _id, which the alarm screen uses to
		// show the event text.
		assertEquals(id, ring.getIntExtra("_id", -1));
		MyAlarm alarmScreen = Robolectric.buildActivity(MyAlarm.class, ring).setup().get();
		assertEquals("开会", ((TextView) alarmScreen.findViewById(R.id.alarm_tv_content)).getText().toString());

		// Opened with _id and no selectTime, the screen loads that row for editing.
		AddEventDayActivity edit = Robolectric.buildActivity(AddEventDayActivity.class,
				new Intent(app, AddEventDayActivity.class).putExtra("_id", id)).setup().get();
		EditText et = (EditText) edit.findViewById(R.id.et_event_name);
		assertEquals("开会", et.getText().toString());
		et.setText("改期开会");
		edit.makeSure(null);
		c = db().rawQuery("select event from zf_cal_table", null);
		// There is still one row, so editing updates the row in place and does not insert a new
		// one.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("改期开会", c.getString(0));
	}

	@Test
	public void reminderOfANewEventSharingAStartTimeCarriesItsOwnId() {
		AddEventDayActivity a = Robolectric.buildActivity(AddEventDayActivity.class,
				new Intent(app, AddEventDayActivity.class).putExtra("selectTime", day(1))).setup().get();
		// The earlier row gets exactly the start time the add screen shows, so two events share a
		// start. The new event's alarm must still carry its own id and not the earlier row's.
		insert(((TextView) a.findViewById(R.id.starttime).findViewById(R.id.tv_value)).getText().toString(), "早到的会");
		((EditText) a.findViewById(R.id.et_event_name)).setText("开会");
		a.makeSure(null);
		Cursor c = db().rawQuery("select id from zf_cal_table where event = ?", new String[] { "开会" });
		c.moveToFirst();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(c.getInt(0), shadowOf(app).getNextStartedActivity().getIntExtra("_id", -1));
	}

	@Test
	public void deletingAnEventRemovesItsAlarmAndNotification() {
		Intent add = new Intent(app, AddEventDayActivity.class).putExtra("selectTime", day(1));
		AddEventDayActivity a = Robolectric.buildActivity(AddEventDayActivity.class, add).setup().get();
		((EditText) a.findViewById(R.id.et_event_name)).setText("开会");
		a.makeSure(null);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// One save schedules one alarm and posts one notification.
		assertEquals(1, shadowOf(am).getScheduledAlarms().size());
		assertEquals(1, shadowOf(nm).size());
		Cursor c = db().rawQuery("select id from zf_cal_table", null);
		c.moveToFirst();
		EventDetailActivity d = Robolectric.buildActivity(EventDetailActivity.class,
				new Intent(app, EventDetailActivity.class).putExtra("eventID", c.getInt(0))).setup().get();
		assertEquals("开会", ((TextView) d.findViewById(R.id.event_content)).getText().toString());
		// Deleting removes the row, the alarm and the notification, and finishes the screen, as
		// the next four checks show.
		d.delete(null);
		assertTrue(d.isFinishing());
		assertEquals(0, db().rawQuery("select id from zf_cal_table", null).getCount());
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());
		assertEquals(0, shadowOf(nm).size());
	}
}
