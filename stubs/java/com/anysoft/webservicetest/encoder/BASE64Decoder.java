package com.anysoft.webservicetest.encoder;

import java.io.IOException;
import java.util.Base64;

/** Stand-in for the anysoft BASE64Decoder: reads MIME Base64 (line breaks ignored). */
public class BASE64Decoder {
	public byte[] decodeBuffer(String s) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
