/*
 * Gives the affairs module a separate singleton of the shared Activity stack, so its pops only
 * close activities pushed onto this one.
 */
package com.belsario.affairs.business;

/**
 * 审批模块自己的界面栈，清理时只关闭审批界面。
 */
public class ActivityManager extends com.belsario.ActivityManager {

	private static ActivityManager instance;

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}
}
