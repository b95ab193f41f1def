/*
 * Schedules a reminder for one calendar entry. It turns the reminder code into minutes before the
 * start and builds a broadcast to MyReceiver keyed by the entry id. If that moment is still ahead,
 * it posts the entry's notification now and sets a wake-up alarm for it.
 */
package com.belsario.business.calender.controller;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belsario.core.utils.DateUtils;

import java.util.Calendar;

public class AlarmManagers {

	@TargetApi(19)
	//注册一个闹钟提醒
	public static void register(Context context,String dateStart,int reTime,int reType,int id,String dateEnd,String event){
		if(context==null)
			return;
		// Codes 1 to 4 give 30, 10, 5 and 0 minutes early; code 5 and any other value keep -1,
		// which skips scheduling below.
		int time = -1;
		switch (reTime) {
		case 1:
			time = 30;
			break;
		case 2:
			time = 10;
			break;
		case 3:
			time = 5;
			break;
		case 4:
			time = 0;
			break;
		case 5:
			time = -1;
			break;
			
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context,MyReceiver.class);
		intent.putExtra("_reType", reType);
		intent.putExtra("_id", id);
		PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar ca = Calendar.getInstance();
		// Taken before setTime, so m is the current time; for example, a start of 09:00 with code
		// 2 gives a trigger of 08:50, which is scheduled only if now is earlier.
		long m = ca.getTimeInMillis();
		ca.setTime(DateUtils.StringToDate(dateStart,"yyyy-MM-dd HH:mm:ss"));
		ca.add(Calendar.MINUTE, -time);
		if(time>-1&&m<ca.getTimeInMillis()){
			NotificationManage.setUpNotication(context,id,dateStart,dateEnd,event);
			if (Build.VERSION.SDK_INT >= 19) {
				am.setExact(AlarmManager.RTC_WAKEUP, ca.getTimeInMillis(),pi);
			} else {
				am.set(AlarmManager.RTC_WAKEUP, ca.getTimeInMillis(), pi);
			}
		}
	}
	
}
