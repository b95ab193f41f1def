package com.anysoft.webservicetest.encoder;

/** Stand-in for the anysoft DBEncrypt: eCode gives the Base64 form of the UTF-8 text. */
public class DBEncrypt {
	public String eCode(String s) {
		try {
			return new BASE64Encoder().encodeBuffer(String.valueOf(s).getBytes("UTF-8")).trim();
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
