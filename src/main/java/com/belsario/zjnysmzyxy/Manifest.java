package com.belsario.zjnysmzyxy;

/**
 * 自动生成的常量类,请勿修改
 * 
 * public static final class permission 权限
 */
public final class Manifest {
	/**
	 * Custom permission string for push messages, scoped to this package.
	 */
	public static final class permission {
		public static final String	JPUSH_MESSAGE	= "com.belsario.zjnysmzyxy.permission.JPUSH_MESSAGE";
	}
}
