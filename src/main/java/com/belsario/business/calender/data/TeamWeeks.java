/*
 * Keeps one shared list of term date ranges and turns a day into a label of school year, term
 * number and teaching week. It finds the first term whose range holds that day and counts
 * Monday-based weeks from that term's start.
 */
package com.belsario.business.calender.data;

import com.belsario.core.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**周次***/
public class TeamWeeks {
	private static TeamWeeks team = null;
	private ArrayList<TermWeek> mTeamWeeks = new ArrayList<TermWeek>();
	
	//**获取实例**//
	public static TeamWeeks getInstance(){
		if(team ==null){
			team = new TeamWeeks();
		}
		return team;
	}

	/**
	 * Replaces the whole list; null is allowed and makes getSchoolWeek return an empty string.
	 */
	public void setTeamWeeks(ArrayList<TermWeek> teamWeeks) {
		mTeamWeeks = teamWeeks;
	}
	
	/**
	 * 根据日期查询所属周次
	 * 
	 * **/
	public String getSchoolWeek(String dayTime){
		String schoolYearAndWeek = "";
		try{
			//如果和现在的日期在本次查询到的日期内容之间
			String today = dayTime;
			Date date_today = DateUtils.stringToDate(today);
			if(mTeamWeeks != null){
				for(int i = 0;i<mTeamWeeks.size();i++){
					TermWeek week = mTeamWeeks.get(i);
					String school_xqStart = week.getXqStart().split(" ")[0];
					String school_xqEnd = week.getXqEnd().split(" ")[0];
					Date dateStart = DateUtils.StringToDate(school_xqStart,"yyyy-MM-dd");
					Date dateEnd = DateUtils.StringToDate(school_xqEnd,"yyyy-MM-dd");
					// Both comparisons are strict, so the day must fall after the term start and
					// before the term end.
					if(dateStart.before(date_today)&&date_today.before(dateEnd)){
						String school_yw = week.getCode();
						// 开学的是这次周次的第几周---第一周
						Calendar base_day = new GregorianCalendar();
						Calendar cal = Calendar.getInstance();
						cal.setFirstDayOfWeek(Calendar.MONDAY);
						cal.setTime(dateStart);
						int week_start = cal.get(Calendar.WEEK_OF_YEAR);
						// Moves forward a day at a time until WEEK_OF_YEAR changes, leaving
						// base_day on the Monday that opens the first full week after the term
						// start.
						for (int j = 1; j < 8; j++) {
							cal.add(Calendar.DAY_OF_MONTH, 1);
							int week_base = cal.get(Calendar.WEEK_OF_YEAR);
							if (week_base > week_start) {
								base_day = cal;
								break;
							}
						}
						// 学期周次
						if(school_yw.contains("-")){
							String[] data = school_yw.split("-");
							school_yw = data[0]+"学年\n"+"第"+Integer.valueOf(data[1])+"学期";
						}else{
							school_yw = school_yw.substring(0, 4)+"学年\n"+"第"+Integer.valueOf(school_yw.substring(4))+"学期";
						}
						// 本周是 第几周
					    int intervalDays = DateUtils.getIntervalDays(base_day.getTime(), date_today);
						// Days before base_day count as week 1; from base_day on, week = days / 7
						// + 2, so base_day itself is week 2 and 9 days after it is week 3.
						if (intervalDays < 0) {
							school_yw += " 第1周";
						} else {
							school_yw +=" 第"+(intervalDays / 7 + 2)+ "周";
						}
						return school_yw;
					 }
				   }
				}
			}catch(NumberFormatException e){e.printStackTrace();}
			return schoolYearAndWeek;
	 }
}
