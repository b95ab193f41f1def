/*
 * Mutable result holder whose success flag starts false and whose code and message start as empty
 * strings, so the getters return null only after a setter stores null.
 */
package com.belsario.core.data;

/**
 * 接口操作结果：是否成功、代码和提示
 */
public class ResultInfo {
	private boolean succes;
	private String code = "";
	private String message = "";

	public boolean bSucces() {
		return succes;
	}

	public void setSucces(boolean succes) {
		this.succes = succes;
	}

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
