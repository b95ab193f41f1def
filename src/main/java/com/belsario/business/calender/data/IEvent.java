/*
 * Holds one calendar entry as read from the database, keeping its reminder and repeat codes as
 * display labels instead of numbers.
 */
package com.belsario.business.calender.data;

public class IEvent {
	private int id;//id
	private String dateStart;//开始时间 
	private String dateEnd;//结束时间
	private String event;//日程内容
	private String reTime;//提醒时间
	private String reType;//重复间隔
	private int time;
	private int type;
	/**
	 * Index 0 is blank, so codes start at 1; indices 1 to 5 follow the same order as the minute
	 * codes in AlarmManagers.register, and a code outside an array makes the constructor throw.
	 */
	public final static String[] reupTimes = {"","提前30分钟提醒","提前10分钟提醒","提前5分钟提醒","准时提醒","不提醒"};
	public final static String[] reupTypes = {"","仅提醒一次","每5分钟提醒一次","每10分钟提醒一次","每15分钟提醒一次"};
	
	public IEvent(int id,String dateStart,String dateEnd,String event,int reTime,int reType){
		this.id = id;
		this.dateStart = dateStart;
		this.dateEnd = dateEnd;
		this.event = event;
		this.reTime = reupTimes[reTime];
		this.reType = reupTypes[reType];
	}

	public int getId() {
		return id;
	}

	public String getDateStart() {
		return dateStart;
	}

	public String getDateEnd() {
		return dateEnd;
	}

	public String getEvent() {
		return event;
	}

	public String getReTime() {
		return reTime;
	}

	public String getReType() {
		return reType;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
