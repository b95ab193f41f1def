package com.belsario.archives.business.archives.data;

/**
 * One person of the archive search: staff number (ryid), name, avatar URL and phone.
 */
public class PersonelInfo {
	/**
	 * Any field is null when its element was missing from the person entry. Set once in the
	 * constructor.
	 */
	private String ryid;
	private String name;
	private String iconURL;
	private String phoneNumber;

	public PersonelInfo(String ryid, String name, String iconURL, String phoneNumber) {
		this.ryid = ryid;
		this.name = name;
		this.iconURL = iconURL;
		this.phoneNumber = phoneNumber;
	}

	public String getRyid() {
		return ryid;
	}

	public String getName() {
		return name;
	}

	public String getIconURL() {
		return iconURL;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
