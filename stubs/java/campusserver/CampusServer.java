package campusserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the school's campus SOAP server, which can't be had here. In-process HTTP on
 * 127.0.0.1 with a free port. It answers a SOAP call by its method name with the payload given by
 * answer() or by a data folder (method.xml), and a method with no answer gets a SOAP fault. It
 * undoes CodeUtil.encode (Base64 of the UTF-8 bytes XORed with the apptoken) on the parameters,
 * records every call, serves plain files given by file() and records other posts and uploads.
 */
public class CampusServer {

	/** One recorded SOAP call. */
	public static class Call {
		public final String path;
		public final String method;
		public final String apptoken;
		/** Parameters as sent. */
		public final Map<String, String> raw = new LinkedHashMap<String, String>();
		/** Parameters with CodeUtil's encoding undone where it was applied. */
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		volatile boolean answered;

		Call(String path, String method, String apptoken) {
			this.path = path;
			this.method = method;
			this.apptoken = apptoken;
		}

		public String param(String name) {
			return params.get(name);
		}

		@Override
		public String toString() {
			return method + params;
		}
	}

	/** A recorded POST that was not a SOAP call (an upload or form post). */
	public static class Post {
		public final String path;
		public final String contentType;
		public final byte[] body;

		Post(String path, String contentType, byte[] body) {
			this.path = path;
			this.contentType = contentType;
			this.body = body;
		}

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}
	}

	private HttpServer server;
	private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final List<Call> calls = new ArrayList<Call>();
	private final List<Post> posts = new ArrayList<Post>();

	/** Starts on a free port; answers from dataDir/method.xml when dataDir is given. */
	public CampusServer start(File dataDir) throws IOException {
		if (dataDir != null && dataDir.isDirectory()) {
			for (File f : dataDir.listFiles()) {
				if (f.getName().endsWith(".xml")) {
					answer(f.getName().substring(0, f.getName().length() - 4),
							new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				}
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return this;
	}

	public CampusServer start() throws IOException {
		return start(null);
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** http://127.0.0.1:port, the value FileManager.setIp takes. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The text the caller gets from getResponse().toString() for this method (or, given a path, the reply to a plain post there). */
	public CampusServer answer(String method, String payload) {
		answers.put(method, payload);
		return this;
	}

	/** A plain file served on GET at this path. */
	public CampusServer file(String path, byte[] bytes) {
		files.put(path, bytes);
		return this;
	}

	public synchronized List<Call> calls() {
		return new ArrayList<Call>(calls);
	}

	public synchronized Call lastCall(String method) {
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i).method.equals(method)) {
				return calls.get(i);
			}
		}
		return null;
	}

	/** Waits up to timeoutMs for a call of this method that has been answered; null if none came. */
	public synchronized Call awaitCall(String method, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (lastAnswered(method) == null && System.currentTimeMillis() < end) {
			wait(50);
		}
		return lastAnswered(method);
	}

	private Call lastAnswered(String method) {
		Call c = lastCall(method);
		return c != null && c.answered ? c : null;
	}

	public synchronized List<Post> posts() {
		return new ArrayList<Post>(posts);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if ("GET".equals(ex.getRequestMethod())) {
			byte[] f = files.get(path);
			if (f == null) {
				f = files.get(ex.getRequestURI().toString());
			}
			reply(ex, f == null ? 404 : 200, "application/octet-stream", f == null ? new byte[0] : f);
			return;
		}
		if (type == null || !type.startsWith("text/xml")) {
			synchronized (this) {
				posts.add(new Post(path, type, body));
			}
			String answer = answers.containsKey(path) ? answers.get(path) : "ok";
			reply(ex, 200, "text/plain", answer.getBytes(StandardCharsets.UTF_8));
			return;
		}
		Call call;
		try {
			call = parse(path, body);
		} catch (Exception e) {
			reply(ex, 500, "text/xml;charset=utf-8", fault("bad request: " + e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		synchronized (this) {
			calls.add(call);
		}
		String payload = answers.get(call.method);
		if (payload == null) {
			reply(ex, 500, "text/xml;charset=utf-8", fault("no answer for " + call.method).getBytes(StandardCharsets.UTF_8));
			answered(call);
			return;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><ns:" + call.method + "Response xmlns:ns=\"urn:campus\"><return>" + escape(payload)
				+ "</return></ns:" + call.method + "Response></soap:Body></soap:Envelope>";
		reply(ex, 200, "text/xml;charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		answered(call);
	}

	private synchronized void answered(Call call) {
		call.answered = true;
		notifyAll();
	}

	private static Call parse(String path, byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
		Element method = first(first(env));
		Map<String, String> raw = new LinkedHashMap<String, String>();
		for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				raw.put(n.getLocalName(), ((Element) n).getTextContent());
			}
		}
		String token = raw.get("apptoken");
		Call call = new Call(path, method.getLocalName(), token);
		call.raw.putAll(raw);
		for (Map.Entry<String, String> e : raw.entrySet()) {
			String v = e.getKey().equals("apptoken") ? null : decode(e.getValue(), token);
			call.params.put(e.getKey(), v == null ? e.getValue() : v);
		}
		return call;
	}

	/** Undoes CodeUtil.encode; null when the value is not in that form. */
	static String decode(String value, String token) {
		if (value == null || value.isEmpty()) {
			return null;
		}
		try {
			byte[] b = Base64.getDecoder().decode(value);
			if (!Base64.getEncoder().encodeToString(b).equals(value)) {
				return null;
			}
			byte[] k = token == null ? new byte[0] : token.getBytes(StandardCharsets.UTF_8);
			for (int i = 0; k.length > 0 && i < b.length; i++) {
				b[i] ^= k[i % k.length];
			}
			String s = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.decode(java.nio.ByteBuffer.wrap(b)).toString();
			for (char c : s.toCharArray()) {
				if (Character.isISOControl(c) && c != '\n' && c != '\r' && c != '\t') {
					return null;
				}
			}
			return s;
		} catch (IllegalArgumentException e) {
			return null;
		} catch (CharacterCodingException e) {
			return null;
		}
	}

	private static Element first(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String fault(String msg) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(msg)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}
}
