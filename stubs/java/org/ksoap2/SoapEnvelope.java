package org.ksoap2;

/**
 * Stand-in for ksoap2-android's SoapEnvelope (not served here): the SOAP 1.1 envelope holding the
 * request object and, after a call, the response text or fault.
 */
public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;

	/**
	 * The version is ignored in this stub; ksoap2's SoapEnvelope keeps it in its version field.
	 */
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
