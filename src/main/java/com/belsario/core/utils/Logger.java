package com.belsario.core.utils;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
	public static void print(String tag, String msg) {
		Log.i(String.valueOf(tag), String.valueOf(msg));
	}
}
