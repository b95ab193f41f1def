/*
 * Keeps one shared stack of open Activities: pushActivity puts an Activity on top, and every pop
 * method goes through popActivity, which removes the entry and calls finish on it. popAllActivity
 * empties the stack from the top down, and the two popForwardActivity methods close either the
 * bottom entry or everything above a given target.
 */
package com.belsario;

import android.app.Activity;

import com.belsario.core.utils.IPopForwardActivity;

import java.util.Stack;

/**
 * 界面栈管理：pushActivity登记，popActivity关闭当前界面，popAllActivity清空。
 */
public class ActivityManager {

	private static ActivityManager instance;
	/**
	 * Bottom is the oldest push and top is the newest; firstElement and peek read the two ends.
	 */
	private final Stack<Activity> activityStack = new Stack<Activity>();

	/**
	 * Protected so that the affairs module can subclass it with its own separate stack.
	 */
	protected ActivityManager() {
	}

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 关闭并移除指定界面 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			// Removing before finishing keeps the stack in step; an activity that is not on the
			// stack is still finished.
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/** 关闭并移除栈内所有界面 */
	public void popAllActivity() {
		while (!activityStack.isEmpty()) {
			// Each pass removes the current top, so the loop ends once every entry is gone.
			popActivity(activityStack.peek());
		}
	}

	/**
	 * 关闭最靠近栈底的一个界面
	 * @return true 有，false 没有
	 */
	public boolean popForwardActivity() {
		if (activityStack.isEmpty()) {
			return false;
		}
		popActivity(activityStack.firstElement());
		return true;
	}

	/**
	 * 关闭栈内位于target之上的所有界面
	 * @return target在栈内时为true
	 */
	public boolean popForwardActivity(IPopForwardActivity target) {
		if (!activityStack.contains(target)) {
			return false;
		}
		// The contains check above makes sure this loop reaches the target before the stack runs
		// dry; the target itself stays open.
		while (activityStack.peek() != target) {
			popActivity(activityStack.peek());
		}
		return true;
	}
}
