/*
 * Pairs a push message id with its name; both start as empty strings, so the getters return
 * non-null until a setter stores null.
 */
package com.belsario.core.pushmessage.data;

public class PushMessageType {

	private String pushMessageId;
	private String pushMessageName;

	public PushMessageType() {
		this.pushMessageId = "";
		this.pushMessageName = "";
	}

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
