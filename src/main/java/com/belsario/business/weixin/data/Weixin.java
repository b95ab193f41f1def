package com.belsario.business.weixin.data;

/**
 * 微信公众号: name, logo URL, introduction and the QR image id (an image URL).
 */
public class Weixin {
	private String name;
	private String logourl;
	private String introduction;
	private String imageid;

	/**
	 * The order is name, logo URL, introduction, image id. All are Strings, so a swap compiles.
	 * There are no setters, so values are fixed once built.
	 */
	public Weixin(String name, String logourl, String introduction, String imageid) {
		this.name = name;
		this.logourl = logourl;
		this.introduction = introduction;
		this.imageid = imageid;
	}

	public String getName() {
		return name;
	}

	public String getLogourl() {
		return logourl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getImageid() {
		return imageid;
	}
}
