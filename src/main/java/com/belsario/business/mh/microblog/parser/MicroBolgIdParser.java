/*
 * Parses an XML list of accounts into MicroBolg objects. Each direct WeiBoEntity child of the root
 * yields one object with five optional fields, in document order, and GetMicroBolgIdConn calls
 * this with the raw service reply.
 */
package com.belsario.business.mh.microblog.parser;

import com.belsario.business.mh.microblog.data.MicroBolg;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class MicroBolgIdParser {

	/**
	 * Shared across calls: each call replaces it with a fresh list before filling and returning
	 * it, so a reply with no entries gives an empty list.
	 */
	static ArrayList<MicroBolg> result = null;

	public static ArrayList<MicroBolg> getMicroBolgIdresult(String xml) throws DocumentException {

		result = new ArrayList<MicroBolg>();
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// If a feature is not supported, the error is printed and parsing goes on with the
			// reader's defaults.
			e.printStackTrace();
		}

		// getBytes uses the platform default charset, and malformed XML makes read throw
		// DocumentException to the caller rather than return null.
		ByteArrayInputStream foo = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(foo);

		Iterator<?> i = doc.getRootElement().elementIterator("WeiBoEntity");
		String id;
		String name;
		String description;
		String ic_url;
		String background;
		while (i.hasNext()) {
			// Reset for each entry so an absent field stays null instead of keeping the previous
			// entry's value.
			id = null;
			name = null;
			ic_url = null;
			description = null;
			background = null;

			Element foo2 = (Element) i.next();
			// The leading // makes this XPath search from the document root, while elementText
			// reads only this entry's own child.
			if (foo2.selectSingleNode("//wbbh") != null) {
				id = foo2.elementText("wbbh");
			}
			if (foo2.selectSingleNode("//wbmc") != null) {
				name = foo2.elementText("wbmc");
			}
			if (foo2.selectSingleNode("//profile_image_url") != null) {
				ic_url = foo2.elementText("profile_image_url");
			}
			if (foo2.selectSingleNode("//description") != null) {
				description = foo2.elementText("description");
			}
			if (foo2.selectSingleNode("//background") != null) {
				background = foo2.elementText("background");
			}

			MicroBolg mb = new MicroBolg(id, name, description, ic_url, background);
			result.add(mb);
		}
		return result;

	}

}
