package com.belsario.core.utils;

import android.util.Base64;

/**
 * 接口参数编码：UTF-8字节与apptoken循环异或后Base64；token为空时只做Base64
 */
public class CodeUtil {
	public static String encode(String value, String key) {
		if (value == null) {
			return "";
		}
		byte[] b;
		byte[] k;
		try {
			b = value.getBytes("UTF-8");
			k = key == null ? new byte[0] : key.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		for (int i = 0; k.length > 0 && i < b.length; i++) {
			b[i] ^= k[i % k.length];
		}
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}
}
