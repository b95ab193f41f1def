/*
 * Parses an XML string and returns the "catalog" text of a "tabname" element whose "type" is
 * DETAIL_SHOW, or null if there is none. The loop never breaks, so when several tabs match, the
 * last one's value wins.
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

public class CatalogParser {

	/**
	 * 获取DETAIL_SHOW类型tabname的catalog内容
	 * 
	 * @param xml
	 * @return catalog，没有时为null
	 * @throws DocumentException
	 */
	public static String GetCatalog(String xml) throws DocumentException {
		String cata = null;
		SAXReader reader = new SAXReader();
		// Every external entity or DTD reference resolves to empty input, so parsing never loads
		// anything outside the given string.
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(stream);

		Element root = doc.getRootElement();
		for (Iterator i = root.elementIterator("tabname"); i.hasNext();) {
			Element foo = (Element) i.next();
			// The constant is on the left, so a tab without a type element simply does not match.
			if( "DETAIL_SHOW".equals(foo.elementText("type")) )
			{
				// "//catalog" searches the whole document. The test passes whenever any catalog
				// exists, and a DETAIL_SHOW tab without its own catalog then sets cata to null.
				if (foo.selectSingleNode("//catalog") != null) {
					cata = foo.elementText("catalog");
				} else {
					cata = null;
				}
			}
			
		}
		return cata;
	}
}
