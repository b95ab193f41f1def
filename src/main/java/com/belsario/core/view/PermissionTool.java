package com.belsario.core.view;

import android.hardware.Camera;

/**
 * 相机权限检测
 */
public class PermissionTool {

	/** 能打开相机时为true（未授权或无相机时打开失败） */
	public static boolean isCameraCanUse() {
		Camera camera = null;
		try {
			camera = Camera.open();
			return camera != null;
		} catch (Exception e) {
			return false;
		} finally {
			if (camera != null) {
				camera.release();
			}
		}
	}
}
