/*
 * Holds one category of app items: a numeric type id, a type name, a free-form string and a list
 * of AppItem. Parsers fill the list by adding to it through getAppItemList(). Each lookup method
 * scans the list from the front for the first item whose key equals the argument and returns one
 * field of that item. When the list is null or no key matches, the lookups fall back to "" for
 * most fields, "0" for procode and false for the two flags.
 */
package com.belsario.business.mh.appcenter.data;

import java.util.ArrayList;
import java.util.Iterator;

public class AppItemList {
	private int mTypeId;
	private String mTypeName;
	private String str;
	/**
	 * Created empty so callers can add to it through the getter without calling the setter first.
	 * setAppItemList may replace it with null, which is why every lookup checks for null before
	 * looping.
	 */
	private ArrayList<AppItem> mAppItemList = new ArrayList<AppItem>();
	
	/**
	 * Leaves the type id at 0 and the type name null; AppItemDataListParser builds its single list
	 * this way.
	 */
	public AppItemList(){};
	
	public AppItemList(int typeId, String typeName){
		this.mTypeId = typeId;
		this.mTypeName = typeName;
	}

	public int getTypeId() {
		return mTypeId;
	}

	public void setTypeId(int typeId) {
		mTypeId = typeId;
	}

	public String getTypeName() {
		return mTypeName;
	}

	public void setTypeName(String typeName) {
		mTypeName = typeName;
	}

	/**
	 * Returns the field itself, so adding to the result changes this object; both parsers rely on
	 * this to fill it.
	 */
	public ArrayList<AppItem> getAppItemList() {
		return mAppItemList;
	}

	public void setAppItemList(ArrayList<AppItem> appItemList) {
		mAppItemList = appItemList;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	/***
	 * @Function: AppItemList.java
	 * @Description: 根据Key值获取实例名称
	 *
	 * @param key Key值
	 * @return 实例名称
	 *
	 */
	public String findAppItemNameByKey(int key) {
		// Stays "" when the list is null, empty or has no matching key. If the matching item's
		// name is null, null is returned instead. Only the first match counts because of the
		// break, so a later item that repeats the key is never reached.
		String name = "";
		if (this.mAppItemList != null) {
			for (AppItem appItem : mAppItemList) {
				if (appItem != null && appItem.getAppItemKey()==key) {
					name = appItem.getAppItemName();
					break;
				}
			}
		}
		return name;
	}
	/***
	 * @Function: AppItemList.java
	 * @Description: 根据Key值获取实例字符串标志
	 *
	 * @param key Key值
	 * @return 实例str
	 *
	 */
	public String findAppItemNameStrByKey(int key){
		String StrID = "";
		if (this.mAppItemList != null) {
			for (AppItem appItem : mAppItemList) {
				if (appItem != null && appItem.getAppItemKey()==key) {
					// Returns the value AppItemListParser and AppItemDataListParser set from
					// AppItemActionConfig.getAppItemString for this key.
					StrID = appItem.getmAPPStr();
					break;
				}
			}
		}
		return StrID;
	}
	
	/***
	 * @Function: AppItemList.java
	 * @Description: 根据Key值获取实例Url
	 *
	 * @param key Key值
	 * @return 实例Url
	 *
	 */
	public String findAppItemNameStrByUrl(int key){
		String StrID = "";
		if (this.mAppItemList != null) {
			for (AppItem appItem : mAppItemList) {
				if (appItem != null && appItem.getAppItemKey()==key) {
					// Despite the method name, the key is matched and the item's URL is returned.
					StrID = appItem.getUrl();
					break;
				}
			}
		}
		return StrID;
	}
	
	/***
	 * @Function: AppItemList.java
	 * @Description: 根据Key值获取应用类别
	 *
	 * @param key Key值
	 * @return 应用类别
	 *
	 */
	public String findAppItemNameStrByType(int key){
		String StrID = "";
		if (this.mAppItemList != null) {
			for (AppItem appItem : mAppItemList) {
				if (appItem != null && appItem.getAppItemKey()==key) {
					StrID = appItem.getAppmAppType();
					break;
				}
			}
		}
		return StrID;
	}
	
	/***
	 * @Function: AppItemList.java
	 * @Description: 根据Key值获取Apk文件下载URl
	 *
	 * @param key Key值
	 * @return 文件下载URL
	 *
	 */
	public String findAppItemAPKDownLoadUrl(int key){
		String StrID = "";
		if (this.mAppItemList != null) {
			for (AppItem appItem : mAppItemList) {
				if (appItem != null && appItem.getAppItemKey()==key) {
					StrID = appItem.getApkDownloadUrl();
					break;
				}
			}
		}
		return StrID;
	}
	
	/***
	 * @Function: AppItemList.java
	 * @Description: 根据Key值获取Apk文件包名
	 *
	 * @param key Key值
	 * @return Apk包名
	 *
	 */
	public String findAppItemAPKPackageName(int key){
		String StrID = "";
		if (this.mAppItemList != null) {
			for (AppItem appItem : mAppItemList) {
				if (appItem != null && appItem.getAppItemKey()==key) {
					StrID = appItem.getApkPackageName();
					break;
				}
			}
		}
		return StrID;
	}
	/***
	 * @Function: AppItemList.java
	 * @Description: 根据Key值获取Apk文件名称
	 *
	 * @param key Key值
	 * @return Apk名称
	 *
	 */
	public String findAppItemAPKFileName(int key){
		String StrID = "";
		if (this.mAppItemList != null) {
			for (AppItem appItem : mAppItemList) {
				if (appItem != null && appItem.getAppItemKey()==key) {
					StrID = appItem.getApkFileName();
					break;
				}
			}
		}
		return StrID;
	}
	/**
	 * 根据Key值判断otherFlag是否为"1"
	 * 
	 * @param key Key值
	 */
	public boolean isOtherFlag(int key) {
		// Starts at "0" so a key that is not found reads as false. A matching item whose flag is
		// null also gives false, because "1".equals(null) is false.
		String Str = "0";
		if (this.mAppItemList != null) {
			for (AppItem appItem : mAppItemList) {
				if (appItem != null && appItem.getAppItemKey() == key) {
					Str = appItem.getOtherFlag();
					break;
				}
			}
		}
		if ("1".equals(Str))
		{
			return true;
		} else
		{
			return false;
		}
	}
	
	/**
	 * @Function: AppItemList.java
	 * @Description: 根据Key值获取procode，未找到时返回"0"
	 *
	 * @param key Key值
	 * @return procode
	 *
	 */
	public String findProCode(int key){
		// Unlike the other string lookups, this one defaults to "0" when no item matches. A
		// matching item whose procode was never set can still return null.
		String Str = "0";
		if (this.mAppItemList != null) {
			for (AppItem appItem : mAppItemList) {
				if (appItem != null && appItem.getAppItemKey()==key) {
					Str = appItem.getProcode();
					break;
				}
			}
		}
		return Str;
	}
	
	/***
	 * @Function: AppItemList.java
	 * @Description: 根据Key值获取ywxUrl
	 *
	 * @param key Key值
	 * @return ywxUrl
	 *
	 */
	public String findYwxUrl(int key) {
		String StrID = "";
		if (this.mAppItemList != null) {
			for (AppItem appItem : mAppItemList) {
				if (appItem != null && appItem.getAppItemKey() == key) {
					StrID = appItem.getYwxUrl();
					break;
				}
			}
		}
		return StrID;
	}

	/***
	 * @Function: AppItemList.java
	 * @Description: 根据Key值获取签到地址
	 *
	 * @param key Key值
	 * @return 地址
	 *
	 */
	public String findSignalUrl(int key) {
		String StrID = "";
		if (this.mAppItemList != null) {
			for (AppItem appItem : mAppItemList) {
				if (appItem != null && appItem.getAppItemKey()==key) {
					StrID = appItem.getSignalUrl();
					break;
				}
			}
		}
		return StrID;
	}
	
	/**
	 * @Function: AppItemList.java
	 * @Description: 根据Key值获取签到系统编码
	 *
	 * @param key Key值
	 * @return 签到系统编码
	 */
	public String findSignalXtbm(int key){
		String StrID = "";
		if (this.mAppItemList != null) {
			for (AppItem appItem : mAppItemList) {
				if (appItem != null && appItem.getAppItemKey()==key) {
					StrID = appItem.getSignalXtbm();
					break;
				}
			}
		}
		return StrID;
	}
	
	public boolean isSignal(int key){
		// Defaults to false for a null list or a key that is not found; otherwise it returns the
		// matched item's own flag.
		boolean isSignal = false;
		if (this.mAppItemList != null) {
			for (AppItem appItem : mAppItemList) {
				if (appItem != null && appItem.getAppItemKey()==key) {
					isSignal = appItem.isSignal();
					break;
				}
			}
		}
		return isSignal;
	}
}
