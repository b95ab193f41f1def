/*
 * Shows one calendar event, chosen by the id passed in the "eventID" extra, and lets the user go
 * back, delete it or open the editor for it. onCreate only binds the views. onResume reloads the
 * event from the database each time, so edits saved in AddEventDayActivity appear after returning.
 * Deleting removes the row, its notification and its pending alarm broadcast, all keyed by the
 * same event id.
 */
package com.belsario.business.calender.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.belsario.business.calender.R;
import com.belsario.business.calender.controller.CalenderFun;
import com.belsario.business.calender.controller.MyReceiver;
import com.belsario.business.calender.controller.NotificationManage;
import com.belsario.business.calender.data.IEvent;

import java.util.ArrayList;

public class EventDetailActivity extends CalenderFun {

    private ArrayList<IEvent> dataList;
    private int eventID;

    private TextView
            event_content,
            event_time,
            reuptime,
            reupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aty_eventdetail);
        eventID = getIntent().getIntExtra("eventID",-1);
        event_content = (TextView) findViewById(R.id.event_content);
        event_time = (TextView) findViewById(R.id.event_time);
        reuptime = (TextView) findViewById(R.id.event_reuptime);
        reupType = (TextView) findViewById(R.id.event_reuptype);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume rather than in onCreate so that edits show up. The first row
        // is read without checking, so the screen depends on the id matching a stored event.
        dataList = query("id = ?", new String[]{String.valueOf(eventID)});

        IEvent iEvent = dataList.get(0);

        reupType.setText(iEvent.getReType());
        event_content.setText(iEvent.getEvent());
        event_time.setText("开始："+iEvent.getDateStart()+" "+"\n结束："+iEvent.getDateEnd());
        reuptime.setText(iEvent.getReTime());

    }

    /**
     * 返回
     * @param view
     */
    public void backView(View view){
        finish();
    }

    /**
     * 删除事件
     * @param view
     */
    public void delete(View view) {
        delateEventByID(eventID);
        NotificationManage.cancleNotication(this, eventID);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this, eventID,
                new Intent(this, MyReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
        Toast.makeText(this, "删除完成", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * 修改事件
     * @param view
     */
    public void upGrad(View view){
        Intent intent = new Intent(this,AddEventDayActivity.class);
        // The editor receives the id under "_id", not "eventID".
        intent.putExtra("_id",eventID);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
