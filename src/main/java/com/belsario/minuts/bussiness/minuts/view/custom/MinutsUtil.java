package com.belsario.minuts.bussiness.minuts.view.custom;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class MinutsUtil {
	/**
	 * 获取视图背景的GradientDrawable
	 *
	 */
	public static GradientDrawable getColorView(View view) {
		// The cast throws ClassCastException unless the background is a GradientDrawable, such as
		// a shape drawable. The drawable is mutated, so a colour set on one view's dot does not
		// recolour every view that shares the shape.
		GradientDrawable mGrad = (GradientDrawable) view.getBackground().mutate();
		return mGrad;
	}
	
	/**
	 * 颜色值设置方法
	 * 
	 * @param color
	 * @return
	 */
	public static int getColorValue(String color) {
		int color1;
		// Only a bare six-digit hex string is accepted, with no leading '#'. Anything else falls
		// back to the fixed default color, including eight-digit ARGB values.
		if (MinutsUtil.checkColorValue(color)) {
			color1 = Color.parseColor("#" + color);
		} else {
			color1 = Color.parseColor("#FF3220");
		}
		return color1;
	}
		
	/**
	 * 判断颜色匹配的正则表达式
	 * 
	 * @param color
	 *            接收匹配的字符串
	 * @return boolean 返回值
	 */
	public static boolean checkColorValue(String color) {
		boolean flag = false;
		// Pattern.matches must match the whole string, so "FF3220" passes and "#FF3220" or
		// "FF32201" do not. A null color throws.
		String regexColor = "[a-f0-9A-F]{6}";
		if (Pattern.matches(regexColor, color)) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 重复比较处理
	 * 
	 */
	public static boolean checkRepeat(List<String> labName, String string) {
		boolean flag = false;
		// Returns true if any entry is one of the five built-in label names, or an entry before
		// the last, which is string itself, equals string.
		for (int i = 0; i < labName.size(); i++) {
			String temp = labName.get(i);
			if (temp.equals("未标签") || temp.equals("旅游") || temp.equals("个人")
					|| temp.equals("生活") || temp.equals("工作")
					|| (i < labName.size() - 1 && temp.equals(string))) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 生成图片的名字
	 *
	 * @return
	 */
	public static String getpicname() {
		long time = System.currentTimeMillis();
		String t = Long.toString(time);// 获得毫秒时间
		// 去掉头和尾
		return t.substring(t.length() - 11, t.length() - 6).trim() + "-"
				+ t.substring(t.length() - 6, t.length()).trim();
	}

	/**
	 * 
	 * 获取当前用户请求操作的时间
	 *
	 * @return String 当前用户操作时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTime() {
		long time = System.currentTimeMillis();
		// A new formatter is built on every call, using the device's default time zone and locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = new Date(time);
		String t1 = format.format(d1);
		return t1;
	}
	
	/**
	 *
	 * 获取当前用户给服务器发请下操作时的时间戳
	 *
	 * @return
	 */
	public static String getCurrentimeMillis(){
		long time = System.currentTimeMillis();
		String str = String.valueOf(time);
		return str;
	}
	
	public static void setEditTextInhibitInputSpace(EditText editText) {
		InputFilter filter = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Only an inserted chunk that is exactly one space is dropped. Pasted text that
				// contains spaces passes through. Returning null keeps the input unchanged.
				if (source.equals(" ")) // 不允许输入空格
					return "";
				return null;
			}

		};
		// 限定文本框输入字符个数 如果直属单位确实太长 可以设置适当长度
		editText.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(10) });
	}

}
