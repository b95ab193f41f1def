/*
 * Receives a URLConn reply text through response, or an error code and message.
 */
package com.belsario.webmodule.protocol;

public interface IWebOAInterface {
	public void response(String responseStr);
	public void errResponse(int errCode, String errMsg);
}
