/*
 * Public-field holder that pairs a reply text with its timeout flag; the fields default to null
 * and false.
 */
package com.belsario.core.data;

/**
 * 接口返回：报文与是否超时
 */
public class WebResponse {
	public String result;
	public boolean timeOut;
}
