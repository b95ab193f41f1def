/*
 * Keeps its own set of icon, class and string lookups with the same shape and methods as
 * AppItemActionConfig. It starts empty, so every getter returns 0 or null until the setters fill
 * it.
 */
package com.belsario.business.mh.appcenter.data;

import android.app.Activity;
import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * 应用数据管理
 */
public class AppItemData {

	/**
	 * These arrays are separate from the ones in AppItemActionConfig; entries set here are not
	 * visible there.
	 */
	static SparseIntArray mAppItemIconArray = new SparseIntArray(3);
	static SparseArray<Class<?>> mAppItemActionClassArray = new SparseArray<Class<?>>(3);
	static SparseArray<String> mAppItemActionStringArray = new SparseArray<String>(3);
	
	public static int getAppItemIconId(int key) {
		return mAppItemIconArray.get(key);
	}
	public static Class<?> getAppItemActionClass(int key) {
		return mAppItemActionClassArray.get(key);
	}
	public static String getAppItemString(int key) {
		return mAppItemActionStringArray.get(key);
	}
	public static void setmAppItemIconArray(int mAppItemid, int mAppItemIcon) {
		mAppItemIconArray.put(mAppItemid, mAppItemIcon);
	}

	@SuppressWarnings("unchecked")
	public static void setmAppItemActionClassArray(int mAppItemid,
			String mAppItemclass) {
		Class<? extends Activity> mAppItem;
		try {
			mAppItem = (Class<? extends Activity>) Class.forName(mAppItemclass);
			mAppItemActionClassArray.put(mAppItemid, mAppItem);
		} catch (ClassNotFoundException e) {
			// An unknown class name leaves the ID without a class entry and only prints the stack
			// trace.
			e.printStackTrace();
		}
	}
	
	public static void setmAppItemActionStringArray(int mAppItemid,
			String mAppItemtype) {
		mAppItemActionStringArray.put(mAppItemid, mAppItemtype);
	}

}
