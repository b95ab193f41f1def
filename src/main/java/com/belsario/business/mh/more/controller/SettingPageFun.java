package com.belsario.business.mh.more.controller;

import cn.jpush.android.api.JPushInterface;

import com.belsario.AppBaseActivity;
import com.belsario.core.utils.FileManager;

/**
 * Base for the push settings page. Each toggle writes its choice through FileManager, and JPush is
 * stopped or resumed directly.
 */
public abstract class SettingPageFun extends AppBaseActivity {

	/**
	 * Passes itself to addView at construction, before any lifecycle callback runs.
	 */
	public SettingPageFun() {
		this.addView(this);
	}

	/**
	 * @Description 选中复选框是否允许新闻推送
	 * @param isChecked
	 * @return void
	 */
	public void setWhetherNewsPush(boolean isChecked) {
		FileManager.saveWhetherNewsPushToFile(SettingPageFun.this, isChecked);
	}

	/**
	 * @Description 选中复选框是否允许新邮件通知提醒
	 * @param isChecked
	 * @return void
	 */
	public void setWhetherEmailPush(boolean isChecked) {
		FileManager.saveWhetherEmailPushToFile(SettingPageFun.this, isChecked);
	}

	/**
	 * @Description 选中复选框是否退出时停止接收推送消息
	 * @param isChecked
	 * @return void
	 */
	public void setWhetherExitAfterPush(boolean isChecked) {
		FileManager.saveWhetherExitAfterPushToFile(SettingPageFun.this,
				isChecked);
	}

	/**
	 * @Description 取消复选框时取消保存的邮件计数
	 * @param isChecked
	 * @return void
	 */
	public void cleanEmailUnReadCount(boolean isChecked) {
		// Only unchecking clears the stored email count; checking the box changes nothing.
		if (!isChecked) {
			FileManager.cleanEmailUnreadCount(SettingPageFun.this);
		}
	}

	/**
	 * @Description 选中了单选项，保存提醒方式
	 * @param which
	 * @return void
	 */
	public void setRemindtype(int which) {
		FileManager.saveRemindTypeToFile(SettingPageFun.this, which);
	}

	/**
	 * @Description 点击返回按钮的处理
	 * @return void
	 */
	public void back() {
		backView();
	}

	/**
	 * @Description 是否允许推送
	 * @return void
	 */
	public void setJPushAllowed(boolean isChecked) {
		// Unchecked stops JPush for the whole app through the application context, and checked
		// resumes it.
		if (!isChecked) {
			JPushInterface.stopPush(this.getApplicationContext());
		} else {
			JPushInterface.resumePush(this.getApplicationContext());
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
