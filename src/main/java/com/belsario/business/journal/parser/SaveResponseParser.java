/*
 * Reads a save reply's XML with dom4j into a SaveResponse holding the root's code and message
 * texts, each null when that child is missing; a malformed reply throws DocumentException.
 */
package com.belsario.business.journal.parser;

import com.belsario.business.journal.data.SaveResponse;

import java.io.ByteArrayInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class SaveResponseParser {

	public static SaveResponse getRespose(String json) throws DocumentException {
		SaveResponse res = new SaveResponse();
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			// 解析器不支持该特性
		}
		// The bytes use the platform default charset.
		ByteArrayInputStream bais = new ByteArrayInputStream(json.getBytes());
		Document doc = reader.read(bais);
		Element root = doc.getRootElement();
		res.setCode(root.elementText("code"));
		res.setMessage(root.elementText("message"));
		return res;
	}
}
