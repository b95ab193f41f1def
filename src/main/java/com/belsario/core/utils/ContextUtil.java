package com.belsario.core.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.belsario.core.data.UserInfoData;

/**
 * 界面共用：底部提示、未读数量、角色
 */
public class ContextUtil {
	private final Context context;

	public ContextUtil(Context context) {
		this.context = context;
	}

	public void gotoBottomToast(Context ctx, String msg) {
		Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		toast.show();
	}

	/** 未读数量存于 "UnreadCount"，OA 与教务界面读各自同名的文件，两处都写 */
	public void saveUnreadCount(int count) {
		context.getSharedPreferences("UnreadCount", Context.MODE_PRIVATE).edit().putInt("emailUnreadCount", count).commit();
		context.getSharedPreferences("emailUnreadCount", Context.MODE_PRIVATE).edit().putInt("emailUnreadCount", count).commit();
	}

	public void saveAffairsUnreadCount(int count) {
		context.getSharedPreferences("UnreadCount", Context.MODE_PRIVATE).edit().putInt("affairsUnreadCount", count).commit();
		context.getSharedPreferences("affairsUnreadCount", Context.MODE_PRIVATE).edit().putInt("affairsUnreadCount", count).commit();
	}

	public boolean isStudent() {
		return UserInfoData.getInstance().isStudent(UserInfoData.getInstance().getRole());
	}

	/** 1 学生，2 教师，3 领导 */
	public int Role() {
		String role = UserInfoData.getInstance().getRole();
		if (isStudent()) {
			return 1;
		}
		return "LD".equals(role) || "领导".equals(role) ? 3 : 2;
	}
}
