/*
 * Plain holder for the reply to a journal save, with a getter and setter per field.
 */
package com.belsario.business.journal.data;

/**
 * 日志提交结果: code and message of the reply.
 */
public class SaveResponse {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
