package org.ksoap2;

import java.io.IOException;

/** Stand-in for ksoap2's SoapFault: a SOAP fault answer, an IOException as in ksoap2. */
public class SoapFault extends IOException {
	public String faultstring;

	public SoapFault(String faultstring) {
		super(faultstring);
		this.faultstring = faultstring;
	}
}
