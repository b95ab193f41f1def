/*
 * Mutable holder that pairs a card balance with its card number, both as strings;
 * N_OCbalanceParser fills it through the constructor, balance first.
 */
package com.belsario.onecard.data;

public class N_BalanceInfo {
	String ocbalance; //一卡通余额
	String ocid; //一卡通号
	
	public N_BalanceInfo(String ocbalance, String ocid){
		this.ocbalance = ocbalance;
		this.ocid = ocid;
	}
	
	public String getOcbalance() {
		return ocbalance;
	}
	public void setOcbalance(String ocbalance) {
		this.ocbalance = ocbalance;
	}
	public String getOcid() {
		return ocid;
	}
	public void setOcid(String ocid) {
		this.ocid = ocid;
	}


	
}
