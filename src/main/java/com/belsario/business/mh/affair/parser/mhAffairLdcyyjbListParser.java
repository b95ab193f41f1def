/*
 * Parses an XML string and loads the object returned by mhAffairLdcyyjbList.getInstance(). The
 * reader parses the whole document first; then the list is cleared and refilled with the trimmed
 * text of each direct ldcyyjb child of the root.
 */
package com.belsario.business.mh.affair.parser;

import com.belsario.business.mh.affair.data.mhAffairLdcyyjbList;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Parses the stock opinions: each ldcyyjb element under the root is one phrase, in document order.
 */
public class mhAffairLdcyyjbListParser {
	public static mhAffairLdcyyjbList getLdcyyjbList(String data) throws DocumentException {
		mhAffairLdcyyjbList ldcyyjbList = mhAffairLdcyyjbList.getInstance();
		SAXReader reader = new SAXReader();
		// Turning off both entity features keeps the parser from loading external entities. A
		// reader that rejects either feature throws SAXException, which is ignored, so parsing
		// goes on with its defaults.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
		}
		// getBytes encodes with the platform default charset.
		ByteArrayInputStream is = new ByteArrayInputStream(data.getBytes());
		Document doc = reader.read(is);
		Element rootElt = doc.getRootElement();
		// Clearing only after read succeeds means a DocumentException leaves the list untouched.
		ldcyyjbList.clearLdcyyjbList();
		Iterator<?> iter = rootElt.elementIterator("ldcyyjb");
		while (iter.hasNext()) {
			Element foo = (Element) iter.next();
			ldcyyjbList.setLdcyyjbList(foo.getTextTrim());
		}
		return ldcyyjbList;
	}
}
