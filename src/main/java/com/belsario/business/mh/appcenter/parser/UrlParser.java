/*
 * Parses an XML string and returns the "url" text of the last "news" child of the root. It returns
 * null when there is no news element.
 */
package com.belsario.business.mh.appcenter.parser;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class UrlParser {

	/**
	 * 获取最后一个news的url内容
	 * 
	 * @param xml
	 * @return url，没有时为null
	 * @throws DocumentException
	 */
	public static String GetUrl(String xml) throws DocumentException {
		String url = null;
		SAXReader reader = new SAXReader();
		// External entities resolve to empty input, so nothing outside the string is read.
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(stream);

		Element root = doc.getRootElement();
		for (Iterator i = root.elementIterator("news"); i.hasNext();) {
			Element foo = (Element) i.next();
			// "//url" checks the whole document, not just this news element. Each pass overwrites
			// url, so only the last news element decides the result, possibly null.
			if (foo.selectSingleNode("//url") != null) {
				url = foo.elementText("url");
			} else {
				url = null;
			}
		}
		return url;
	}
}
