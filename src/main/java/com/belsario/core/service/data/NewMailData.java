/*
 * Holds several integer counts, a new-mail count and a message text, each set from a string.
 * Getters return the stored int, which stays 0 until a setter accepts a value.
 */
package com.belsario.core.service.data;

import com.belsario.core.utils.VariableUtil;

/**
 * 新邮件返回数据
 *
 */
public class NewMailData {

	private int affairsnum;
	private int hyhz;
	private int noticesum;
	private int salarysum;
	private int conferencesum;
	private int wckzxgw;

	private int num;
	private String msg;

	public int getAffairsnum() {
		return affairsnum;
	}
	/**
	 * A null value, or one starting with 00, is ignored and the old count is kept: 5 stores 5,
	 * while 007 leaves the field unchanged. Every count setter below follows the same rule.
	 */
	public void setAffairsnum(String affairsnum) {
		if (affairsnum != null && !affairsnum.startsWith("00")) {
			this.affairsnum = VariableUtil.stringToInteger(affairsnum);
		}
	}
	public int getHyhz() {
		return hyhz;
	}
	public void setHyhz(String hyhz) {
		if (hyhz != null && !hyhz.startsWith("00")) {
			this.hyhz = VariableUtil.stringToInteger(hyhz);
		}
	}
	public int getNoticesum() {
		return noticesum;
	}
	public void setNoticesum(String noticesum) {
		if (noticesum != null && !noticesum.startsWith("00")) {
			this.noticesum = VariableUtil.stringToInteger(noticesum);
		}
	}
	public int getSalarysum() {
		return salarysum;
	}
	public void setSalarysum(String salarysum) {
		if (salarysum != null && !salarysum.startsWith("00")) {
			this.salarysum = VariableUtil.stringToInteger(salarysum);
		}
	}
	public int getConferencesum() {
		return conferencesum;
	}
	public void setConferencesum(String conferencesum) {
		if (conferencesum != null && !conferencesum.startsWith("00")) {
			this.conferencesum = VariableUtil.stringToInteger(conferencesum);
		}
	}
	public int getWckzxgw() {
		return wckzxgw;
	}
	public void setWckzxgw(String wckzxgw) {
		if (wckzxgw != null && !wckzxgw.startsWith("00")) {
			this.wckzxgw = VariableUtil.stringToInteger(wckzxgw);
		}
	}

	/**
	 * Follows the same null and 00 rule as the other counts; this value is the one returned by
	 * getNewMailNum.
	 */
	public void setNewMailNum(String num) {
		if (num != null && !num.startsWith("00")) {
			this.num = VariableUtil.stringToInteger(num);
		}
	}
	public int getNewMailNum() {
		return num;
	}
	/**
	 * Unlike the counts, the message is always replaced, after it passes through
	 * VariableUtil.stringFormat.
	 */
	public void setMessage(String msg) {
		this.msg = VariableUtil.stringFormat(msg);
	}

	public String getMessage() {
		return msg;
	}

}
