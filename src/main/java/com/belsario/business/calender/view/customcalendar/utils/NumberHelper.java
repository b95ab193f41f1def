/*
 * Formats an int as at least two digits with DecimalFormat "00", so 7 becomes "07".
 */
package com.belsario.business.calender.view.customcalendar.utils;

import java.text.DecimalFormat;

class NumberHelper {

	// 格式化为两位数字,不足两位时在前面补0
	public static String LeftPad_Tow_Zero(int number) {
		DecimalFormat decimalFormat = new DecimalFormat("00");
		return decimalFormat.format(number);
	}
}
