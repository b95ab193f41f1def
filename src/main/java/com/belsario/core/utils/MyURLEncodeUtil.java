package com.belsario.core.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 把地址中的中文、空格等编码，保留URL的结构字符
 */
public class MyURLEncodeUtil {
	public static String encodeURL(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : url.toCharArray()) {
			if (c > 127 || c == ' ') {
				try {
					sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
				} catch (UnsupportedEncodingException e) {
					sb.append(c);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
