/*
 * Full-screen alarm for an event whose id and repeat type arrive as the "_id" and "_reType"
 * extras. onCreate loads the event text and, when the alarm stream volume is not zero, loops the
 * default alarm ringtone. Each exit path cancels the event's notification and stops the sound.
 * Only cancle schedules a new MyReceiver broadcast: a snooze whose delay comes from the repeat
 * type. onDestroy releases the player whichever path closed the screen.
 */
package com.belsario.business.calender.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belsario.business.calender.R;
import com.belsario.business.calender.controller.CalenderFun;
import com.belsario.business.calender.controller.MyReceiver;
import com.belsario.business.calender.controller.NotificationManage;
import com.belsario.business.calender.data.IEvent;

import java.util.ArrayList;
import java.util.Calendar;

public class MyAlarm extends CalenderFun {
    private MediaPlayer player;
    private int _id;
    private int _reType;
    private int _reTypeValue;

    private TextView alarm_tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarm);

        Intent intent = getIntent();
        _reType = intent.getIntExtra("_reType",1);
        _id = intent.getIntExtra("_id",-1);

        // Maps the repeat type to a snooze delay in minutes: 1 gives 0, 2 gives 5, 3 gives 10, 4
        // gives 15, and any other value gives 0.
        switch (_reType){
            case 1:
                _reTypeValue = 0; break;
            case 2:
                _reTypeValue = 5;break;
            case 3:
                _reTypeValue = 10;break;
            case 4:
                _reTypeValue = 15;break;
            default:
                _reTypeValue = 0;break;
        }

        alarm_tv_content = (TextView) findViewById(R.id.alarm_tv_content);
        ArrayList<IEvent> iEvents = query("id = ?", new String[]{String.valueOf(_id)});
        // If the event no longer exists, the screen closes at once and no player is created.
        if (iEvents.size()>0){
            alarm_tv_content.setText(iEvents.get(0).getEvent());


            player = new MediaPlayer();

            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            try {
                player.setDataSource(MyAlarm.this,uri);
            } catch (Exception e){
                e.printStackTrace();
            }

            final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // When the alarm volume is muted, the player gets its source but is never prepared or
            // started, so the screen appears silently.
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM)!= 0){
                player.setAudioStreamType(AudioManager.STREAM_ALARM);
                // Looping keeps the ringtone going until one of the exit handlers stops it.
                player.setLooping(true);
                try {
                    player.prepare();
                    player.start();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            finish();
        }
    }


    /**
     * 按下返回键的响应
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key does the same as noLongerNotify. The method returns false for every key,
        // Back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NotificationManage.cancleNotication(MyAlarm.this,_id);
            if (player.isPlaying()) player.stop();
            finish();
        }
        return false;
    }

    /**
     * 我已知道该事件，不再提醒
     * @param view
     */
    public void noLongerNotify(View view){
        NotificationManage.cancleNotication(MyAlarm.this,_id);
        if (player.isPlaying()) player.stop();
        finish();
    }

    /**
     *暂停该事件
     * @param view
     */
    public void cancle(View view){
        NotificationManage.cancleNotication(MyAlarm.this,_id);
        if (player.isPlaying()) player.stop();
        // Type 1 only closes the screen. Any other type sets an alarm _reTypeValue minutes from
        // now; for example, type 3 fires MyReceiver ten minutes later with the same extras.
        if (_reType != 1){
            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intent = new Intent(MyAlarm.this, MyReceiver.class);
            intent.putExtra("_reType",_reType);
            intent.putExtra("_id",_id);

            // Using the event id as the request code together with FLAG_CANCEL_CURRENT replaces
            // any earlier pending broadcast for this event instead of adding a second one.
            PendingIntent pi = PendingIntent.getBroadcast(MyAlarm.this,_id,intent,PendingIntent.FLAG_CANCEL_CURRENT);

            Calendar ca  = Calendar.getInstance();
            ca.add(Calendar.MINUTE,_reTypeValue);
            am.set(AlarmManager.RTC_WAKEUP,ca.getTimeInMillis(),pi);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the path where onCreate finished early without creating a player.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

}
