package com.umeng.socialize;

/** Stand-in for Umeng social's Config. */
public class Config {
	public static boolean DEBUG;
}
