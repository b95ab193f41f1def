/*
 * Callback that refreshes a calendar ViewPager after the calendar is switched.
 */
package com.belsario.business.calender.view.customcalendar.abs;

import android.support.v4.view.ViewPager;

public interface RefreshListener {
    //切换日历的刷新方法
    void refreshListener(ViewPager viewPager);
}
