/*
 * Base PagerAdapter for the custom calendar that holds shared styling values and selection state.
 * Drawable ids and parsed ARGB colours are per instance. The selected-time strings and the is flag
 * are static, so every adapter instance and any caller read and write the same values. As written,
 * the adapter reports no pages and matches no view to any object.
 */
package com.belsario.business.calender.view.customcalendar.adpter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.belsario.business.calender.R;

public class CalendarBaseAdpter extends PagerAdapter {

    public int yuanOfRed = R.drawable.yuan;     //小红点背景

    public int yuanOfBlack = R.drawable.calendar_background; //选中背景

    public int white = R.drawable.white;
    public static String selectTime = "";
    /**
     * These are opaque black, light gray and opaque white in ARGB form, parsed once per instance.
     */
    public int text_black = Color.parseColor("#FF000000");
    public int last_msg_tv_color = Color.parseColor("#ffaaaaaa");
    public int  text_white = Color.parseColor("#FFFFFFFF");
    /**
     * 是否已选择日期，保存在静态域内供各实例共享
     */
    public static boolean is = false;

    //本地时间标签
    public static String localSelectTime = "";

    public static String xqStartTime = "";
    public static String xqEndTime = "";

    @Override
    public int getCount() {
        return 0;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    public static boolean is() {
        return is;
    }
}
