package com.belsario.onecard.data;

public class BillBean {
	/**
	 * 各消费记录时间所属的时间标签，可取值如：2014年10月
	 * 每次收到消费记录后，需要将消费记录按照以下规范对时间标签进行处理
	 * 1.同一个月的消费记录的时间标签相同
	 * 2.用于分隔不同标签时间的StickyHeader的sticky之值相同
	 * 3.就近原则，向上取最靠近自己的Header
	 * 
	 * 例如：
	 * Date	 		TagTime 		sticky
	 * 2014-10-18	 	2014年10月 	2014年10月
	 * 2014-10-15	 	2014年10月 	2014年10月
	 * 2014-09-06	 	2014年09月 	2014年09月
	 * 2014-08-20    	2014年08月  	2014年08月
	 * 2014-08-19	 	2014年08月  	2014年08月
	 */
	public String sticky;
	/**
	 * The time, cost and balance fields hold the raw text from the bill XML, not numbers.
	 */
	public String time;
	public String cost;
	public String place;
	public String balance;
	
	/**
	 * All values are stored as given; none is parsed or checked here.
	 */
	public BillBean(String sticky, String time, String cost, String place, String balance){
		this.sticky = sticky;
		this.time = time;
		this.cost = cost;
		this.place = place;
		this.balance = balance;
	}
}
