package com.belsario.core.utils;

import android.content.Context;

/**
 * SharedPreferences读写；apptoken存于文件"apptoken"
 */
public class PreferenceHelper {
	private static final String TOKEN_FILE = "apptoken";
	private static final String TOKEN_KEY = "app_token";

	public static String token_read(Context ctx) {
		return readString(ctx, TOKEN_FILE, TOKEN_KEY);
	}

	public static void token_write(Context ctx, String token) {
		write(ctx, TOKEN_FILE, TOKEN_KEY, token);
	}

	public static void write(Context ctx, String file, String key, String value) {
		ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String readString(Context ctx, String file, String key) {
		return ctx.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void remove(Context ctx, String file, String key) {
		ctx.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
	}
}
