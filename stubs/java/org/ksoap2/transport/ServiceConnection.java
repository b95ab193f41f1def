package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;

/** Stand-in for ksoap2's ServiceConnection: opens the HTTP connection a call posts through. */
public interface ServiceConnection {
	/**
	 * ksoap2's interface has no open(); its own methods wrap the connection.
	 */
	HttpURLConnection open() throws IOException;
}
