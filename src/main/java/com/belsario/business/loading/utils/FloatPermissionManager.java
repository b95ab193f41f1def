/*
 * Checks the overlay permission and, when it is missing, offers a dialog that opens the system
 * setting page for this app.
 */
package com.belsario.business.loading.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.belsario.core.view.AlertDialog;

/**
 * 悬浮窗权限：未授权时提示用户去系统设置中开启
 */
public class FloatPermissionManager {

	/** 已有悬浮窗权限返回true；否则询问是否前往设置开启 */
	public static boolean applyOrShowFloatWindow(final Activity activity) {
		// Before Android 6.0 this permission is granted at install, so no runtime check exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
			return true;
		}
		new AlertDialog(activity).builder().setTitle("悬浮窗权限").setMsg("您的手机没有授予悬浮窗权限，请开启后再试")
				.setPositiveButton("现在去开启", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The package URI opens the setting page for this app directly.
						activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
								Uri.parse("package:" + activity.getPackageName())));
					}
				}).setNegativeButton("暂不开启", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
		// False means the dialog was shown. The caller must check again later, because the outcome
		// of the setting page is not reported back here.
		return false;
	}
}
