package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the SOAP 1.1 request and holds the
 * answer. getResponse() gives the text of the response element's child, or throws the fault.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		// Gives a String here, where ksoap2 gives a SoapPrimitive or SoapObject.
		return bodyIn;
	}

	/** The request document. */
	public String toXml() {
		SoapObject o = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"").append(ENV)
				.append("\"><v:Body><n0:").append(o.name).append(" xmlns:n0=\"").append(escape(o.namespace)).append("\">");
		for (String[] p : o.properties) {
			String tag = dotNet ? "n0:" + p[0] : p[0];
			if (p[1] == null) {
				sb.append('<').append(tag).append("/>");
			} else {
				sb.append('<').append(tag).append('>').append(escape(p[1])).append("</").append(tag).append('>');
			}
		}
		sb.append("</n0:").append(o.name).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
