package org.ksoap2.transport;

/** Stand-in for ksoap2's AndroidHttpTransport: HttpTransportSE with a timeout in ms. */
public class AndroidHttpTransport extends HttpTransportSE {
	public AndroidHttpTransport(String url, int timeout) {
		super(url, timeout);
	}
}
