/*
 * Process-wide holder of shared app state, reached through getInstance: screen size type and the
 * scaling values derived from it, mail id lists, notification handles, update, version and search
 * flags, and per-type maps of news lists and scroll positions. Most members are plain fields or
 * getter and setter pairs with no checks. The constructor is public, so an object made with new
 * does not share state with the instance that getInstance returns.
 */
package com.belsario.core.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.belsario.core.utils.ScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComData {
	private static ComData instance = null;
	/**
	 * Allocates the lists and maps up front, so the news and scroll accessors can use them without
	 * null checks.
	 */
	public ComData(){
		DelMailList_ID = new ArrayList<String>();
		ReadMailList_ID = new ArrayList<String>();
		newsMap = new HashMap<Integer,NewsArray>();
		scrollPosMap = new HashMap<Integer,Integer>();
		scrollTopMap = new HashMap<Integer,Integer>();
	}
	public int displayHeight;
	private int displayWidth;
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static ComData getInstance(){
		if (instance == null){
			instance = new ComData();
		}
		return instance;
	}

	/**
	 * 检测是否是wifi网络
	 */
	public boolean flag = true;
	public boolean bWifi = false; 
	
	/**
	 * 0 means no size type has been set, and each scale method then falls back to its default
	 * value.
	 */
	public int DisplayMetricsType = 0;
	public final int DisplayMetricsSmall = 1;
	public final int DisplayMetricsMedium = 2;
	public final int DisplayMetricsLarge = 3;
	public final int DisplayMetricsheightLarge = 4;
	
	//删除邮件集合
	public List<String> DelMailList_ID = null;
	//已读邮件集合
	public List<String> ReadMailList_ID = null;
	
	public Notification mN;
	public NotificationManager mNm;
	
	private boolean isUpdate = false;
	private String newVersion = "";
	private boolean isSreach = false;

	public Intent serviceIntent = null;

	public void setVersion(String sVersion){
		this.newVersion = sVersion;
	}
	
	public String getVersion(){
		return this.newVersion;
	}

	public ScreenManager screenManager = null;

	private boolean isExist = false;
	
	/**
	 * 根据屏幕类型返回缩放值
	 * 
	 * @return 默认250
	 */
	public int getScale() {
		// Example: type 2 gives 200 and type 4 gives 400; 0 or any unlisted value gives 250.
		return DisplayMetricsType == DisplayMetricsSmall ? 100
				: DisplayMetricsType == DisplayMetricsMedium ? 200 : DisplayMetricsType == DisplayMetricsLarge? 300
				: DisplayMetricsType == DisplayMetricsheightLarge ? 400 : 250;
	}
	
	public float getTextScale() {
		// Example: type 3 gives 27; 0 or any unlisted value gives 20.
		return DisplayMetricsType == DisplayMetricsSmall ? 19 : DisplayMetricsType == DisplayMetricsMedium ? 23
				: DisplayMetricsType == DisplayMetricsLarge ? 27 : DisplayMetricsType == DisplayMetricsheightLarge ? 31: 20;
	};
	
	public float getSceneryScale() {
		// Type 4 has no case here, so it gets 0.54f, the same as an unset type.
		return DisplayMetricsType == DisplayMetricsSmall ? 0.45f : DisplayMetricsType == DisplayMetricsMedium ? 0.55f
				:  DisplayMetricsType == DisplayMetricsLarge ? 0.65f :0.54f;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(Context context, float dpValue) {
	 final float scale = context.getResources().getDisplayMetrics().density;
	 // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
	 // 2.75, 10dp is 27.5, plus 0.5 gives 28.
	 return (int) (dpValue*scale + 0.5f);
	}


	/**
	 * 根据手机的分辨率 px(像素) 的单位 转成为 dp
	 */
	public int px2dip(Context context, float pxValue) {
	 final float scale = context.getResources().getDisplayMetrics().density;
	 // Same rounding in reverse: 100px at density 3 is 33.33, plus 0.5 gives 33.83, cast to 33.
	 return (int)(pxValue/scale+0.5f);
	}

	public void setIsUdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public boolean getIsUpdate() {
		return this.isUpdate;
	}
	
	public boolean isSreach() {
		return isSreach;
	}

	public void setSreach(boolean isSreach) {
		this.isSreach = isSreach;
	}

	public boolean isAffairsSuggestionSuccess = false;
	public boolean isExist() {
		return isExist;
	}

	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}
	public int getDisplayWidth() {
		return displayWidth;
	}
	public void setDisplayWidth(int displayWidth) {
		this.displayWidth = displayWidth;
	}

	private String DataCtenter_strKey ="";
    public String getDataCtenter_strKey() {
		return DataCtenter_strKey;
	}

	public void setDataCtenter_strKey(String dataCtenter_strKey) {
		DataCtenter_strKey = dataCtenter_strKey;
	}
	
	private String syllabusType = "";
	public String getSyllabusType() {
		return syllabusType;
	}

	public void setSyllabusType(String syllabusType) {
		this.syllabusType = syllabusType;
	}

	//新闻集合
	private Map<Integer,NewsArray> newsMap = null;
	
	public void setNewsMap(Integer typeID,NewsArray newsList) {
		// A null list is ignored, so the entry already stored for that type stays.
		if(newsList!=null){
			this.newsMap.put(typeID, newsList);
		}
		
	}

	public NewsArray getNewsMap(Integer typeID) {
		// Returns null for a type never stored.
		return newsMap.get(typeID);
	}
	
	private Map<Integer,Integer> scrollPosMap = null;
	
	public void setScrollPos(Integer typeID,Integer scrollPos) {
		if(scrollPosMap!=null)
			scrollPosMap.put(typeID, scrollPos);
	}

	/**
	 * Returns null for an unknown type, so unboxing the result into an int would throw a
	 * NullPointerException.
	 */
	public Integer getScrollPos(Integer typeID) {
		return scrollPosMap.get(typeID);
	}
	
	private Map<Integer,Integer> scrollTopMap = null;
	
	/**
	 * Values go to scrollTopMap, keyed by the same type ids as scrollPosMap but kept apart from
	 * it.
	 */
	public void setScrollTop(Integer typeID,Integer scrollPos) {
		if(scrollTopMap!=null)
		scrollTopMap.put(typeID, scrollPos);
	}

	public Integer getScrollTop(Integer typeID) {
		return scrollTopMap.get(typeID);
	}
}
