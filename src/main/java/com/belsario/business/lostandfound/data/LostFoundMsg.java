package com.belsario.business.lostandfound.data;

/**
 * 失物招领信息 (Gson fields): flag "1" found / "0" lost; ispass 0 pending, 1 failed, 2 passed.
 */
public class LostFoundMsg {
	/**
	 * These public field names are the JSON keys Gson maps. Renaming one breaks parsing.
	 */
	public String title;
	public String timecreatestr;
	public String content;
	public String ispass;
	public String flag;
}
