package com.belsario.core.utils;

import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 字符串转换
 */
public class VariableUtil {
	private static final Pattern HTML_TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][^>]*>");

	public static String stringFormat(String str) {
		return str == null ? "" : str;
	}

	public static int stringToInteger(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 以逗号连接 */
	public static String arrayToString(String[] arr) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; arr != null && i < arr.length; i++) {
			sb.append(i > 0 ? "," : "").append(arr[i]);
		}
		return sb.toString();
	}

	/** 以逗号连接 */
	public static String vectorToString(Vector<String> v) {
		return v == null ? "" : arrayToString(v.toArray(new String[0]));
	}

	/** 以逗号分隔 */
	public static String[] stringToArray(String str) {
		return stringSplitToArray(str, ",");
	}

	public static String[] stringSplitToArray(String str, String regex) {
		if (str == null || str.length() == 0) {
			return new String[0];
		}
		return str.split(regex);
	}

	public static boolean containsHtmlTag(String str) {
		return str != null && HTML_TAG.matcher(str).find();
	}
}
