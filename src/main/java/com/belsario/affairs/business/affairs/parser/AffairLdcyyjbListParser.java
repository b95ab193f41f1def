/*
 * Turns an XML string into an AffairLdcyyjbList, taking the trimmed text of each direct ldcyyjb
 * child of the root in document order. Malformed XML surfaces as a DocumentException.
 */
package com.belsario.affairs.business.affairs.parser;

import com.belsario.affairs.business.affairs.data.AffairLdcyyjbList;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Parses the stock phrases: each ldcyyjb element under the root is one phrase, in order.
 */
public class AffairLdcyyjbListParser {
	public static AffairLdcyyjbList getLdcyyjbList(String data) throws DocumentException {
		AffairLdcyyjbList ldcyyjbList = new AffairLdcyyjbList();
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		try {
			// Turning off external general and parameter entities stops the parser from loading
			// entity content from outside the string. If the parser rejects a feature, parsing
			// goes on with its defaults.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时按原方式解析
		}
		// The string is turned back into bytes in the platform default charset before the reader
		// decodes them.
		Document doc = reader.read(new ByteArrayInputStream(data.getBytes()));
		Element rootElt = doc.getRootElement();
		Iterator<?> iter = rootElt.elementIterator("ldcyyjb");
		while (iter.hasNext()) {
			// One setLdcyyjbList call is made per element, in document order; a root with no
			// ldcyyjb children leaves the list as newly built.
			ldcyyjbList.setLdcyyjbList(((Element) iter.next()).getTextTrim());
		}
		return ldcyyjbList;
	}
}
