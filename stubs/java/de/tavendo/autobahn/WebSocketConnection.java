package de.tavendo.autobahn;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

/**
 * Stand-in for Autobahn's WebSocketConnection (Autobahn Android is not served here): hands the
 * connection on to Java-WebSocket's WebSocketClient and its events to the handler.
 */
public class WebSocketConnection {
	private WebSocketClient client;

	public void connect(String uri, final WebSocketConnectionHandler handler) throws WebSocketException {
		try {
			client = new WebSocketClient(new URI(uri)) {
				@Override
				public void onOpen(ServerHandshake handshake) {
					handler.onOpen();
				}

				@Override
				public void onMessage(String message) {
					handler.onTextMessage(message);
				}

				@Override
				public void onMessage(ByteBuffer bytes) {
					byte[] b = new byte[bytes.remaining()];
					bytes.get(b);
					handler.onBinaryMessage(b);
				}

				@Override
				public void onClose(int code, String reason, boolean remote) {
					// Passes the WebSocket close status, such as 1000, straight on; Autobahn gives
					// its handler its own close codes instead.
					handler.onClose(code, reason);
				}

				@Override
				public void onError(Exception ex) {
				}
			};
		} catch (URISyntaxException e) {
			throw new WebSocketException("bad uri " + uri, e);
		}
		client.connect();
	}

	public boolean isConnected() {
		return client != null && client.isOpen();
	}

	public void disconnect() {
		if (client != null) {
			client.close();
		}
	}

	public void sendTextMessage(String payload) {
		client.send(payload);
	}
}
