package de.tavendo.autobahn;

/** Stand-in for Autobahn's WebSocketException. */
public class WebSocketException extends Exception {
	public WebSocketException(String message, Throwable cause) {
		super(message, cause);
	}
}
