package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for ksoap2's ServiceConnectionSE: an HttpURLConnection with the given timeout. */
public class ServiceConnectionSE implements ServiceConnection {
	private final String url;
	private final int timeout;

	public ServiceConnectionSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	@Override
	public HttpURLConnection open() throws IOException {
		// This stub opens a new connection on each call, whereas ksoap2 opens it in the
		// constructor.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(timeout);
		c.setReadTimeout(timeout);
		return c;
	}
}
