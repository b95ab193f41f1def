/*
 * Holds 28 module name constants, each spelled exactly like its field, so code can name a module
 * through a constant while sending the exact text. They are compile-time constants and are inlined
 * into the code that uses them, so a changed value only takes effect once that code is recompiled.
 */
package com.belsario.core.data;

/**
 * 网页模块名称，WebModuleOaActivity按名称打开模块
 */
public class WebModuleNameDef {
	/**
	 * Kept in alphabetical order, with each apply and audit variant as a separate name side by
	 * side.
	 */
	public static final String BONUS_APPLY = "BONUS_APPLY";
	public static final String BONUS_AUDIT = "BONUS_AUDIT";
	public static final String BSZN = "BSZN";
	public static final String COMMUNITY = "COMMUNITY";
	public static final String ENROLLMENT = "ENROLLMENT";
	public static final String FUND_HELP_APPLY = "FUND_HELP_APPLY";
	public static final String FUND_HELP_AUDIT = "FUND_HELP_AUDIT";
	public static final String GZZD = "GZZD";
	public static final String JOB_APPLY = "JOB_APPLY";
	public static final String JOB_AUDIT = "JOB_AUDIT";
	public static final String KY = "KY";
	public static final String LOST_FIND = "LOST_FIND";
	public static final String MOBILE_LESSON_SELECT = "MOBILE_LESSON_SELECT";
	public static final String MOBILE_STUDY = "MOBILE_STUDY";
	public static final String ONEWEEK_MEETING = "ONEWEEK_MEETING";
	public static final String POOR_STUDENT_APPLY = "POOR_STUDENT_APPLY";
	public static final String POOR_STUDENT_AUDIT = "POOR_STUDENT_AUDIT";
	public static final String RCGL = "RCGL";
	public static final String TSG = "TSG";
	public static final String TXYX = "TXYX";
	public static final String TZGG = "TZGG";
	public static final String VACATION_APPLY = "VACATION_APPLY";
	public static final String VACATION_AUDIT = "VACATION_AUDIT";
	public static final String XWGK = "XWGK";
	public static final String XYDT = "XYDT";
	public static final String YELLOW_PAGES = "YELLOW_PAGES";
	public static final String YWGK = "YWGK";
	public static final String ZXGW = "ZXGW";
}
