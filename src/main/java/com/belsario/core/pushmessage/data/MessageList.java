/*
 * Holds an app type and a list of Message items, with a count that is derived from the list each
 * time it is read.
 */
package com.belsario.core.pushmessage.data;

import java.util.List;

/**
 * 消息推送  appType以及消息列表
 *
 */
public class MessageList {

	private String appType = "";
	private List<Message> messageList = null;
	private int messageCount = 0;

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public List<Message> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<Message> messageList) {
		this.messageList = messageList;
	}

	/**
	 * The count is recomputed from the list on every call, so a value given to setMessageCount
	 * lasts only until the next read. A null list gives 0.
	 */
	public int getMessageCount() {
		if (this.messageList != null) {
			this.messageCount = this.messageList.size();
		} else {
			this.messageCount = 0;
		}
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

}
