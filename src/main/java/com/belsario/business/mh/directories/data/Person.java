package com.belsario.business.mh.directories.data;

/**
 * A contact: an office person (id and sum from the server) or a phone contact (contactId,
 * photoID and the sort letter fLetter from the contacts provider).
 */
public class Person {
	public String name;
	public String phone;
	public String email;
	public String department;
	public String cornet;
	public String unitaddress;
	public String unittel;
	public String fLetter;
	/**
	 * -1 is the default: no phone contact id has been set.
	 */
	public int contactId = -1;
	/**
	 * Boxed, so it is null until set; unboxing then would throw.
	 */
	public Long photoID;
	private String id;
	private String sum;

	public Person() {
	}

	public Person(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * sum has no getter here; it is set only.
	 */
	public void setSum(String sum) {
		this.sum = sum;
	}
}
