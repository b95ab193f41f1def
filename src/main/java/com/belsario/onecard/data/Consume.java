/*
 * Immutable record of one card transaction: place, time, balance and amount, all kept as strings
 * and set once in the constructor.
 */
package com.belsario.onecard.data;

/**
 * 一卡通消费或充值明细的一条记录
 */
public class Consume {
	private String aspect;  //消费地点
	private String time;    //消费时间
	private String balance; //余额
	private String outlay;  //金额

	public Consume(String aspect, String time, String balance, String outlay) {
		this.aspect = aspect;
		this.time = time;
		this.balance = balance;
		this.outlay = outlay;
	}

	public String getAspect() {
		return aspect;
	}

	public String getTime() {
		return time;
	}

	public String getBalance() {
		return balance;
	}

	public String getOutlay() {
		return outlay;
	}
}
