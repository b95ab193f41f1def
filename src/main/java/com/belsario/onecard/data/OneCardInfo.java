/*
 * Mutable record of one card transaction (serial number, amount, balance before and after, place,
 * type and time), with every value kept as a string. Fields default to the empty string.
 * OneCardInfoParser builds each record through the no-argument constructor and then sets fields
 * from XML elements, so optional ones stay "" when they are absent.
 */
package com.belsario.onecard.data;

/**
 * 注释：一卡通消费信息实体
  */
public class OneCardInfo {

	/**
	 * 流水号
	 */
	private String lsh = "";
	
	/**
	 * 消费金额
	 */
	private String amount = "";
	
	/**
	 * 消费后余额
	 */
	private String aftbala = "";
	
	/**
	 * 消费前余额
	 */
	private String befbala = "";
	
	/**
	 * 消费地点
	 */
	private String position = "";
	
	/**
	 * 消费类型
	 */
	private String type = "";
	
	/**
	 * 交易时间
	 */
	private String transtime = "";

	 
	
	public OneCardInfo(){
		
		
	}

	/**
	 * The positon argument is stored in the position field. No argument is checked, so a null
	 * argument replaces the "" default with null.
	 */
	public OneCardInfo(String lsh, String amount, String aftbala,
			String befbala, String positon, String type, String transtime) {
		
		this.lsh = lsh;
		this.amount = amount;
		this.aftbala = aftbala;
		this.befbala = befbala;
		this.position = positon;
		this.type = type;
		this.transtime = transtime;
	}

	
	
	public String getLsh() {
		return lsh;
	}

	public void setLsh(String lsh) {
		this.lsh = lsh;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAftbala() {
		return aftbala;
	}

	public void setAftbala(String aftbala) {
		this.aftbala = aftbala;
	}

	public String getBefbala() {
		return befbala;
	}

	public void setBefbala(String befbala) {
		this.befbala = befbala;
	}

	/**
	 * Accessor pair for the position field, exposed under the names getPositon and setPositon.
	 */
	public String getPositon() {
		return position;
	}

	public void setPositon(String positon) {
		this.position = positon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTranstime() {
		return transtime;
	}

	public void setTranstime(String transtime) {
		this.transtime = transtime;
	}

	@Override
	public String toString() {
		// Lists every field except the serial number, under the label OneCardConsumeInfo.
		return "OneCardConsumeInfo [amount=" + amount + ", aftbala=" + aftbala
				+ ", befbala=" + befbala + ", positon=" + position + ", type="
				+ type + ", transtime=" + transtime + "]";
	}
	   
	 
  
}
