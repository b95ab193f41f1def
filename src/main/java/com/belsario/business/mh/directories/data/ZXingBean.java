/*
 * Holds a contact's name and phone number in two public mutable fields.
 */
package com.belsario.business.mh.directories.data;

public class ZXingBean {
	
	public String name;
	public String phone;
	
	public ZXingBean(String name,String phone){
		this.name = name;
		this.phone = phone;
	}
}
