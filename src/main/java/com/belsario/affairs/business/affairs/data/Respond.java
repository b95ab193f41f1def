package com.belsario.affairs.business.affairs.data;

/**
 * The server's answer to a task response or a signing-password check.
 */
public class Respond {
	private String code;
	private String message;

	/**
	 * Both values are kept as passed, null included. There are no setters.
	 */
	public Respond(String code, String message) {
		this.code = code;
		this.message = message;
	}
	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
}
