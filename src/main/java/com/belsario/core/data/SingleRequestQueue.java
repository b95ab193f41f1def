/*
 * Lazily builds one Volley request queue for the whole process.
 */
package com.belsario.core.data;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列
 */
public class SingleRequestQueue {
	private static RequestQueue queue;

	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (queue == null) {
			// Uses the application context, so the queue never keeps an Activity alive.
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}
}
