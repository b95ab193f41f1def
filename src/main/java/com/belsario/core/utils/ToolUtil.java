package com.belsario.core.utils;

import com.anysoft.webservicetest.encoder.DBEncrypt;

/**
 * 工具：用户名编码为sign
 */
public class ToolUtil {
	public static String eCode(String str) {
		return new DBEncrypt().eCode(str);
	}
}
