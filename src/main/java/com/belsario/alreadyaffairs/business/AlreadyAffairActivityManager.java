/*
 * Gives this module one lazily created ActivityManager instance; getInstance is synchronized so
 * concurrent first calls cannot create two.
 */
package com.belsario.alreadyaffairs.business;

import com.belsario.ActivityManager;

/**
 * 已办事务模块自己的界面栈，清理时只关闭已办事务界面。
 */
public class AlreadyAffairActivityManager extends ActivityManager {

	private static AlreadyAffairActivityManager instance;

	public static synchronized AlreadyAffairActivityManager getInstance() {
		if (instance == null) {
			instance = new AlreadyAffairActivityManager();
		}
		return instance;
	}
}
