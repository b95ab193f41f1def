/*
 * Base activity that holds a fixed catalogue of six apps as parallel name and icon arrays, which
 * subclasses read by position. The subclass's appInfo_callback is called at once, on the calling
 * thread, by getAppInfo.
 */
package com.belsario.business.jw.appcenter.controller;

import com.belsario.AppBaseActivity;
import com.belsario.R;

public abstract class JwAppCenterFun extends AppBaseActivity {
	/**
	 * Both arrays must keep the same length and order, because getAppCount counts only the names
	 * and index i of each array refers to the same app.
	 */
	String[] defaultAppName = { "通知公告", "成绩查询", "课表查询", "学生信息", "培养计划", "考试安排" };
	Integer[] defaultAppImage = { R.drawable.ico_tzgg,
			R.drawable.ico_query_results, R.drawable.ico_schedule_inquiry,
			R.drawable.ico_student_information,
			R.drawable.ico_curriculum_plan, R.drawable.ico_exam };

	public JwAppCenterFun() {
		// Passes every new instance to the inherited addView during construction, before onCreate
		// runs.
		addView(this);
	}

	protected void getAppInfo() {
		appInfo_callback();
	}

	public int getAppCount() {
		return defaultAppName.length;
	}

	/**
	 * A pos outside 0 to getAppCount() - 1 throws ArrayIndexOutOfBoundsException.
	 */
	protected String getAppName(int pos) {
		return defaultAppName[pos];
	}

	protected Integer getAppImageId(int pos) {
		return defaultAppImage[pos];
	}

	protected abstract void appInfo_callback();
}
