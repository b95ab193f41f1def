/*
 * Holds one mail message's sender, recipients, copies, subject, date, body, read state, type and
 * attachment lists, and passes most incoming strings through VariableUtil.stringFormat as they are
 * set. Multi-valued fields arrive as one delimited string and are stored as arrays: names and ids
 * through VariableUtil.stringToArray, attachment names split on '|', attachment ids and sizes
 * split on ','. The three attachment arrays are filled by separate setters and are not checked
 * against each other.
 */
package com.belsario.email.business.email.data;

import com.belsario.core.data.IdTimeEntity;
import com.belsario.core.utils.BeansUtil;
import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;

/**
 * @className：Email
 * @description：emaildesc:邮件数据类
 */

public class Email extends IdTimeEntity implements Serializable {

	private static final long serialVersionUID = -4497296158860010807L;
	private String senderName; // 发件人名称
	private String senderID; // 发件人用户id
	private String[] ccName; // 抄送人名字
	private String[] ccID; // 抄送人用户id
	private String[] receiverName; // 收件人名字
	private String[] receiverID; // 收件人用户id
	private String emailTheme; // 邮件主题
	private String emailReceiveDate; // 邮件接收日期
	private String emailContent; // 邮件内容
	private int readState = 0; // 邮件阅读状态，0为未读，1为已读
	private String[] attName; // 附件名字数组
	private String[] attSizes;
	private String[] attIds;// 附件id数组
	/**
	 * Stored as given; setEmailType does not check the value against the EMAIL_TYPE constants.
	 */
	private int emailType; // 邮件类型，0为新邮件，1为回复邮件，2为回复全部，3为转发邮件，4为草稿箱数据
	/**
	 * Set only from text through VariableUtil.stringToInteger; starts at 0.
	 */
	private int attaState = 0;
	public static final int EMAIL_TYPE_NEW = 0;
	public static final int EMAIL_TYPE_REPLY = 1;
	public static final int EMAIL_TYPE_REPLYALL = 2;
	public static final int EMAIL_TYPE_TRANSPOND = 3;
	public static final int EMAIL_TYPE_DRAFT = 4;

	public String[] getAttName() {
		return attName;
	}

	public void setAttName(String attNames) {
		if (attNames != null) {
			// The pipe is escaped because split takes a regex; e.g. " a.doc|b.png " gives [a.doc,
			// b.png]. A null argument keeps the previous array.
			attName = attNames.trim().split("\\|");
		}
	}

	public String[] getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		String name = VariableUtil.stringFormat(receiverName);
		this.receiverName = VariableUtil.stringToArray(name);
	}

	public String[] getReceiverID() {
		return receiverID;
	}

	public String[] getAttIds() {
		return attIds;
	}

	public void setAttIds(String attIds) {
		if (attIds != null) {
			// Split on commas without trimming, so "7, 9" gives ["7", " 9"] with a leading space;
			// null keeps the old array, while the name and id setters always assign.
			this.attIds = VariableUtil.stringFormat(attIds).split(",");

		}
	}

	public void setReceiverID(String receiverID) {
		String name = VariableUtil.stringFormat(receiverID);
		this.receiverID = VariableUtil.stringToArray(name);
	}

	public String getSenderName() {
		// The getter writes the formatted value back into the field, so reading changes state; a
		// name that is blank after trimming is replaced by a fixed placeholder, which then stays
		// stored.
		senderName = VariableUtil.stringFormat(senderName);
		if (BeansUtil.isEmpty(senderName.trim())) {
			senderName = "未填写收件人";
		}
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = VariableUtil.stringFormat(senderName);
	}

	public String getSenderID() {
		return senderID;
	}

	public void setSenderID(String senderID) {
		this.senderID = VariableUtil.stringFormat(senderID);
	}

	public String[] getCcName() {
		return ccName;
	}

	public void setCcName(String ccName) {
		String name = VariableUtil.stringFormat(ccName);
		this.ccName = VariableUtil.stringToArray(name);
	}

	public String[] getCcID() {
		return ccID;
	}

	public void setCcID(String ccID) {
		String name = VariableUtil.stringFormat(ccID);
		this.ccID = VariableUtil.stringToArray(name);
	}

	public String getEmailTheme() {
		return emailTheme;
	}

	public void setEmailTheme(String emailTheme) {
		this.emailTheme = VariableUtil.stringFormat(emailTheme);
		// Blankness is tested on the argument as passed, trimmed; a blank subject is stored as a
		// fixed placeholder.
		if (BeansUtil.isEmpty(emailTheme.trim())) {
			this.emailTheme = "(无主题)";
		}
	}

	public String getEmailReceiveDate() {
		return emailReceiveDate;
	}

	public void setEmailReceiveDate(String emailReceiveDate) {
		this.emailReceiveDate = VariableUtil.stringFormat(emailReceiveDate);
	}

	public String getEmailContent() {
		return emailContent;
	}

	public void setEmailContent(String emailContent) {
		this.emailContent = VariableUtil.stringFormat(emailContent);
	}

	public int getReadState() {
		return readState;
	}

	/**
	 * Text form converted by VariableUtil.stringToInteger; EmailArray.hasreadCount counts only the
	 * value 1 as read.
	 */
	public void setReadState(String readState) {
		this.readState = VariableUtil.stringToInteger(readState);
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	public void setAttaState(String attaState) {
		this.attaState = VariableUtil.stringToInteger(attaState);
	}

	public int getAttaState() {
		return attaState;
	}

	public int getEmailType() {
		return emailType;
	}

	public void setEmailType(int type) {
		this.emailType = type;
	}

	@Override
	public String toString() {
		return "Email [receiverName=" + receiverName + ", senderName="
				+ senderName + ", ccName=" + ccName + ", emailTheme="
				+ emailTheme + ", emailReceiveDate=" + emailReceiveDate
				+ ", emailContent=" + emailContent + ", emailType=" + emailType
				+ "]";
	}

	public String[] getAttSizes() {
		return attSizes;
	}

	public void setAttSizes(String attSizes) {
		// Trimmed then split on commas, e.g. " 12,340 " gives [12, 340]; entries stay text.
		this.attSizes = attSizes.trim().split(",");

	}
}
