package com.belsario.core.utils;

/**
 * 错误处理：连接错误转为提示语，异常记入日志
 */
public class ErrDeal {
	public static String getConnErr(String result, boolean timeOut) {
		if (timeOut) {
			return "连接服务器超时，请检查网络";
		}
		if (result == null || result.length() == 0) {
			return "服务器没有返回数据";
		}
		return "获取数据失败";
	}

	public static void getActivityErr(Exception e, Object owner) {
		Logger.print(owner == null ? "ErrDeal" : owner.getClass().getSimpleName(), "activity error: " + e);
	}

	public static void getDocumentErr(Exception e, Object owner) {
		Logger.print(owner == null ? "ErrDeal" : owner.getClass().getSimpleName(), "document error: " + e);
	}
}
