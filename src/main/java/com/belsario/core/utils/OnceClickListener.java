package com.belsario.core.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防连击：一秒内的重复点击只算一次
 */
public abstract class OnceClickListener implements View.OnClickListener {
	private long last;

	@Override
	public void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		if (last == 0 || now - last >= 1000) {
			last = now;
			onOnceClick(v);
		}
	}

	public abstract void onOnceClick(View v);
}
