package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for ksoap2's HttpTransportSE: POSTs a SOAP 1.1 request over HttpURLConnection and reads
 * the answer into the envelope. A SOAP fault or an HTTP error is an IOException.
 */
public class HttpTransportSE {
	protected String url;
	protected int timeout = 20000;
	/**
	 * Has no effect in this stub; in ksoap2, when set, a call keeps the request and response text
	 * in requestDump and responseDump.
	 */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	protected ServiceConnection getServiceConnection() throws IOException {
		return new ServiceConnectionSE(url, timeout);
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = ((SoapSerializationEnvelope) envelope).toXml().getBytes("UTF-8");
		HttpURLConnection c = getServiceConnection().open();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		c.setRequestProperty("SOAPAction", soapAction);
		OutputStream os = c.getOutputStream();
		os.write(request);
		os.close();
		int code = c.getResponseCode();
		InputStream is = code >= 400 ? c.getErrorStream() : c.getInputStream();
		byte[] answer = is == null ? new byte[0] : readAll(is);
		c.disconnect();
		Element body;
		try {
			body = body(answer);
		} catch (Exception e) {
			if (code >= 400) {
				throw new IOException("HTTP " + code);
			}
			throw new XmlPullParserException(e.toString());
		}
		Element first = firstChild(body);
		if (first != null && "Fault".equals(first.getLocalName())) {
			Element fs = child(first, "faultstring");
			envelope.bodyIn = new SoapFault(fs == null ? "SOAP fault" : fs.getTextContent());
			return;
		}
		if (code >= 400) {
			throw new IOException("HTTP " + code);
		}
		Element result = first == null ? null : firstChild(first);
		// Stores the result element's text as a String, where ksoap2 parses it into a
		// SoapPrimitive or SoapObject.
		envelope.bodyIn = result == null ? null : result.getTextContent();
	}

	private static Element body(byte[] xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		Element b = child(d.getDocumentElement(), "Body");
		if (b == null) {
			throw new IOException("no SOAP Body");
		}
		return b;
	}

	private static Element child(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && localName.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element firstChild(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toByteArray();
	}
}
