/*
 * Tints the system bars by adding two plain Views to an Activity's DecorView. One is pinned to the
 * top at the platform status-bar height and the other to the bottom at the navigation-bar height.
 * Both start hidden, and the setters later show, hide or recolour them.
 */
package com.belsario;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏/导航栏着色：在窗口的DecorView上铺一条与系统栏等高的色块。
 */
public class SystemStatusManager {

	private final View statusBarView;
	private final View navigationBarView;

	public SystemStatusManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		statusBarView = addTintView(activity, decorView, "status_bar_height", Gravity.TOP);
		navigationBarView = addTintView(activity, decorView, "navigation_bar_height", Gravity.BOTTOM);
	}

	private static View addTintView(Activity activity, ViewGroup decorView, String dimenName, int gravity) {
		// Looks up the platform's own dimen by name. When none is found the id is 0, the height
		// falls back to 0, and the strip takes up no space even when it is shown.
		int resId = activity.getResources().getIdentifier(dimenName, "dimen", "android");
		int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
		View view = new View(activity);
		// The FrameLayout params carry the gravity that puts the strip at the top or the bottom of
		// the DecorView, across its full width.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height);
		params.gravity = gravity;
		view.setLayoutParams(params);
		// Starts GONE, so nothing shows until the matching Enabled setter is called with true.
		view.setVisibility(View.GONE);
		decorView.addView(view);
		return view;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		statusBarView.setBackgroundResource(res);
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navigationBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setNavigationBarTintResource(int res) {
		navigationBarView.setBackgroundResource(res);
	}
}
