package com.belsario.business.calender.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belsario.business.calender.view.MyAlarm;

/**
 * 日程闹钟广播: opens the alarm screen of the event (_id) with its repeat type (_reType).
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent alarm = new Intent(context, MyAlarm.class);
		// Missing extras fall back to repeat type 1 and id -1, so the alarm screen always receives
		// both keys.
		alarm.putExtra("_reType", intent.getIntExtra("_reType", 1));
		alarm.putExtra("_id", intent.getIntExtra("_id", -1));
		// A receiver's context is not an activity, so starting one from here needs a new task.
		alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alarm);
	}
}
