package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng analytics (not available here): statistics are not collected. */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onProfileSignIn(String id) {
	}

	public static void onProfileSignOff() {
	}

	public static void reportError(Context context, Throwable e) {
	}

	public static void onKillProcess(Context context) {
	}
}
