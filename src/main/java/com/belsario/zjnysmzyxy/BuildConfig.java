package com.belsario.zjnysmzyxy;

/**
 * 自动生成的常量类,请勿修改
 */
public final class BuildConfig {
	public static final boolean	DEBUG	= true;
}
