/*
 * Serializable holder for one card's balance record: balance, user number, card number, name,
 * department and a send time, all as strings. Every field starts as the empty string, so any field
 * a parser leaves unset reads back as "" rather than null.
 */
package com.belsario.onecard.data;

import java.io.Serializable;

/**
 * 
 * @ClassName OneCardBalance
 * @Description 一卡通余额信息
 * 
 */
public class OneCardBalance implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 余额 **/
	private String ye = "";
	
	/**  用户编号**/
	private String rybh = "";
	
	/**  卡号**/
	private String kh = "";
	
	/**  用户名**/
	private String xm = "";
	
	/**  部门**/
	private String bm = "";
	
	/**  时间**/
	private String sendtime = "";

	public String getYe() {
		return ye;
	}

	public void setYe(String ye) {
		this.ye = ye;
	}

	public String getRybh() {
		return rybh;
	}

	public void setRybh(String rybh) {
		this.rybh = rybh;
	}

	public String getKh() {
		return kh;
	}

	public void setKh(String kh) {
		this.kh = kh;
	}

	public String getXm() {
		return xm;
	}

	public void setXm(String xm) {
		this.xm = xm;
	}

	public String getBm() {
		return bm;
	}

	public void setBm(String bm) {
		this.bm = bm;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

}
