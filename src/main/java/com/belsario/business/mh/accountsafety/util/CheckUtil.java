/*
 * Stateless input checks. null counts as empty and fails every format check. Each check trims
 * first, so spaces alone count as empty, and surrounding spaces are ignored.
 */
package com.belsario.business.mh.accountsafety.util;

import java.util.regex.Pattern;

/** 输入校验：空值、邮箱、手机号、数字 */
public class CheckUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmail(String email) {
		return email != null
				&& Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
	}

	/** 11 位、1 开头的手机号 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile.trim());
	}

	public static boolean isNumeric(String str) {
		return str != null && Pattern.matches("^\\d+$", str.trim());
	}
}
