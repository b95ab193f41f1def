/*
 * Holds one questionnaire list entry: name, time text, description, state code and id, plus
 * display flags and an end time. getQnState is a static helper that turns a begin and an end
 * timestamp into one of the three state codes by comparing them with the current time. The
 * constructor stores whatever state it is given and does not call getQnState.
 */
package com.belsario.questionnaire.data;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class QnItem {
    /**
     * State codes returned by getQnState and kept in QnState. They are strings, so they are
     * compared with equals.
     */
    public static final String STATE0 = "0"; //进行中
    public static final String STATE1 = "1"; //已过期
    public static final String STATE2 = "2";//未开始
    private long endTime;
    private boolean showDown;//是否下沉
    private boolean canNotWatch;//是否禁止点击查看
    private boolean joinable; //是否可参与

    private String QnName; //问卷名称
    private String QnTime;//问卷有效时间 越过该项留给自定义
    private String QnContext;//问卷描述
    private String QnState;//问卷状态 0:进行中 1:已过期 2:未开始
    private String QnId;//问卷ID

    public QnItem(String qnName, String qnTime, String qnContext, String qnState, String qnId) {
        QnName = qnName;
        QnTime = qnTime;
        QnContext = qnContext;
        QnState = qnState;
        QnId = qnId;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getQnState(String timeBegin, String timeEnd) {
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String result="";
        if (!"".equals(timeBegin) && !"".equals(timeEnd)) {
            try {
                Date curDate = localSimpleDateFormat.parse(timeBegin);
                Date curDate1 = localSimpleDateFormat.parse(timeEnd);
                Calendar localCalendar = Calendar.getInstance();
                Date dateNow = localCalendar.getTime();
                // Both comparisons are strict. With begin 09:00 and end 17:00 on the same day, now
                // 12:00 gives STATE0 and now 08:00 gives STATE2. Now exactly 17:00 or exactly
                // 09:00 falls through to STATE1.
                if (curDate.before(dateNow) && dateNow.before(curDate1)) {  //此时处于有效期内
                    result = STATE0;
                } else if (dateNow.before(curDate)) {  //若当前时间在表头时间前,说明还没开始
                    result = STATE2;
                } else {
                    result = STATE1;   //过时
                }

            } catch (ParseException e) {
                result = STATE1;
                e.printStackTrace();
            }
        } else {
            result = STATE1;
        }
        return result;
    }

    public String getQnName() {
        return QnName;
    }

    public void setQnName(String qnName) {
        QnName = qnName;
    }

    public String getQnTime() {
        return QnTime;
    }

    public void setQnTime(String qnTime) {
        QnTime = qnTime;
    }

    public String getQnContext() {
        return QnContext;
    }

    public void setQnContext(String qnContext) {
        QnContext = qnContext;
    }

    public String getQnState() {
        return QnState;
    }

    public void setQnState(String qnState) {
        QnState = qnState;
    }

    public String getQnId() {
        return QnId;
    }

    public void setQnId(String qnId) {
        QnId = qnId;
    }

    public boolean isShowDown() {
        return showDown;
    }

    public void setShowDown(boolean showDown) {
        this.showDown = showDown;
    }

    public boolean canNotWatch() {
        return canNotWatch;
    }

    /**
     * The argument is stored unchanged, so passing true makes canNotWatch() return true.
     */
    public void setCanNotWatch(boolean watchable) {
        canNotWatch = watchable;
    }


    public boolean isJoinable() {
        return joinable;
    }

    public void setJoinable(boolean joinable) {
        this.joinable = joinable;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTimeStr) {
        this.endTime = endTimeStr;
    }
}
