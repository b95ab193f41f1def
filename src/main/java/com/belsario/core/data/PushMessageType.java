/*
 * Plain holder for a stored push message's id and name. Both fields start as "", so getters return
 * empty strings until set, while setters store any value given, null included.
 */
package com.belsario.core.data;

/**
 * 
 * @说明：本地存储推送消息的实体对象
 */
public class PushMessageType {
	// 推送消息ID
	private String pushMessageId = "";
	// 推送消息名字
	private String pushMessageName = "";

	public String getPushMessageId() {
		return pushMessageId;
	}

	public void setPushMessageId(String pushMessageId) {
		this.pushMessageId = pushMessageId;
	}

	public String getPushMessageName() {
		return pushMessageName;
	}

	public void setPushMessageName(String pushMessageName) {
		this.pushMessageName = pushMessageName;
	}
	

}
