/*
 * Callback that PushBroadcastReceiver calls to fetch the new push-message count.
 */
package com.belsario.core.pushmessage;

public interface IPushMessageCountInterface {
	/**
	 * 获取新增数量
	 */
	public abstract void getPushMessageCount() throws Exception;
}
