package com.anysoft.webservicetest.encoder;

import java.util.Base64;

/** Stand-in for the anysoft BASE64Encoder: MIME Base64, lines of 76 characters. */
public class BASE64Encoder {
	public String encodeBuffer(byte[] b) {
		return Base64.getMimeEncoder().encodeToString(b) + "\n";
	}
}
