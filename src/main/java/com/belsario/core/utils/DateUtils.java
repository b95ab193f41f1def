package com.belsario.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换（一卡通、日程、问卷共用）
 */
public class DateUtils {
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	public static Date StringToDate(String str, String format) {
		try {
			return new SimpleDateFormat(format, Locale.CHINA).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/** yyyy-MM-dd */
	public static Date stringToDate(String str) {
		return StringToDate(str, "yyyy-MM-dd");
	}

	/** yyyy-MM-dd */
	public static String getTagTimeStr(Calendar c) {
		return format(c, "yyyy-MM-dd");
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getFullTimeStr(Calendar c) {
		return format(c, "yyyy-MM-dd HH:mm:ss");
	}

	/** yyyy-MM-dd HH:mm */
	public static String getMTimeStr(Calendar c) {
		return format(c, "yyyy-MM-dd HH:mm");
	}

	public static String getWeekDay(Calendar c) {
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String getWeekStr(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return getWeekDay(c);
	}

	/** 两日期相差的天数 */
	public static int getIntervalDays(Date from, Date to) {
		Calendar a = Calendar.getInstance();
		a.setTime(from);
		Calendar b = Calendar.getInstance();
		b.setTime(to);
		long ms = b.getTimeInMillis() + b.get(Calendar.DST_OFFSET) - a.getTimeInMillis() - a.get(Calendar.DST_OFFSET);
		return (int) Math.floor(ms / 86400000.0);
	}

	private static String format(Calendar c, String f) {
		return new SimpleDateFormat(f, Locale.CHINA).format(c.getTime());
	}
}
