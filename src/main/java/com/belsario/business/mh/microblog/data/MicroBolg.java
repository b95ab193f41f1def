/*
 * Value object for one microblog account as built by MicroBolgIdParser. It holds an id, name,
 * description, icon URL and background URL, all plain strings that stay null when the source entry
 * lacks them.
 */
package com.belsario.business.mh.microblog.data;

public class MicroBolg {

	String id;
	String name;
	String description;
	String ic_url;

	// 背景设置
	String bac_url;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIc_url() {
		return ic_url;
	}

	public void setIc_url(String ic_url) {
		this.ic_url = ic_url;
	}

	/**
	 * The background URL comes last, after the icon URL, and the parser passes its values in
	 * exactly this order.
	 */
	public MicroBolg(String id, String name, String description, String ic_url, String bac) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		this.ic_url = ic_url;
		this.bac_url = bac;

	}

	public String getBac_url() {
		return bac_url;
	}

	public void setBac_url(String bac_url) {
		this.bac_url = bac_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
