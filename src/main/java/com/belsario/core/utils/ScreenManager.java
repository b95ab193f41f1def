package com.belsario.core.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称登记的界面（如"logic"）
 */
public class ScreenManager {
	private final Map<String, Activity> activities = new HashMap<String, Activity>();

	public void putActivity(String name, Activity activity) {
		activities.put(name, activity);
	}

	public Activity getActivity(String name) {
		return activities.get(name);
	}
}
