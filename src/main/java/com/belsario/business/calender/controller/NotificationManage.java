/*
 * Posts and removes the status-bar notification for a calendar entry. The entry id serves both as
 * the notification id and as the request code of the PendingIntent that opens EventDetailActivity
 * with that id. A later call with the same id replaces the earlier notification, and
 * cancleNotication removes it by that id.
 */
package com.belsario.business.calender.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.belsario.business.calender.R;
import com.belsario.business.calender.view.EventDetailActivity;

/**
 * 在通知栏显示提醒
 * */
public class NotificationManage {
	
	private NotificationManage(){}
	
	public static void setUpNotication(Context context,int id,String dateStart,String dateEnd,String event){
		if(context==null)
			return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context,EventDetailActivity.class);
        notificationIntent.putExtra("eventID", id);
        PendingIntent contentItent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(event);  
        builder.setContentText(dateStart+"---"+dateEnd);  
        // Ongoing keeps it from being swiped away, while auto-cancel still removes it once the
        // user taps it.
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.stat_notify_alarm); 
        builder.setContentIntent(contentItent);  
        Notification notification = builder.build();
	    notification.flags |= Notification.FLAG_SHOW_LIGHTS; 
	    // Assigned after build, this replaces any defaults the builder set, so sound, vibration
	    // and lights all follow the system defaults.
	    notification.defaults = Notification.DEFAULT_ALL; 
	    nm.notify(id, notification);
	}
	
	/**
	 * 删除一个通知
	 * */
	public static void cancleNotication(Context context,int id){
		if(context==null)
			return;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
	}
}
