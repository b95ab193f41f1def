/*
 * Receives a web service reply as text, or an error with a code.
 */
package com.belsario.book.protocol;

public interface IWebOAInterface {
	void response(String response);
	
	void errResponse(int dataType, String errMsg);
}
