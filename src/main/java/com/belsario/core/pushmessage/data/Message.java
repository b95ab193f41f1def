/*
 * Serializable bean for one push message with seven plain string fields, send time included, each
 * with a getter and a setter. Because it is Serializable with a fixed serialVersionUID, it can be
 * written by ObjectOutputStream, as ACache.put does, and read back after compatible field changes.
 */
package com.belsario.core.pushmessage.data;

import java.io.Serializable;

/**
 * 推送消息
 */
public class Message implements Serializable {
	/**
	 * Fixed at 1, so stored copies stay readable while the class changes compatibly; changing this
	 * value makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String messageId;
	private String messageTitle;
	private String messageContent;
	private String messageSendTime;
	private String messageSender;
	private String messageType;
	private String messageFuncType;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageSendTime() {
		return messageSendTime;
	}

	public void setMessageSendTime(String messageSendTime) {
		this.messageSendTime = messageSendTime;
	}

	public String getMessageSender() {
		return messageSender;
	}

	public void setMessageSender(String messageSender) {
		this.messageSender = messageSender;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getMessageFuncType() {
		return messageFuncType;
	}

	public void setMessageFuncType(String messageFuncType) {
		this.messageFuncType = messageFuncType;
	}
}
