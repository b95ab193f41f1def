/*
 * Parses an XML reply whose root holds "row" elements and copies the current year and term from
 * each row's "dqxnxq" text into the shared UserInfoData singleton, so a later row overwrites an
 * earlier one.
 */
package com.belsario.business.mh.login.parser;

import com.belsario.core.data.UserInfoData;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 
 * 获得学年学期信息
 * 
 */
public class ConfigurationInfoParser {
	private static SAXReader createReader() {
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(new EntityResolver() {
			// External entities resolve to empty input, so the parser never loads a referenced DTD
			// or file.
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return reader;
	}

	/**
	 * 用于获得信息
	 * */
	@SuppressWarnings("unchecked")
	public static void getConfigurationInfoResult(String pXmlRes)
			throws DocumentException {
		SAXReader reader = createReader();
		ByteArrayInputStream bais = new ByteArrayInputStream(pXmlRes.getBytes());
		Document doc = reader.read(bais);
		Element rootElement = doc.getRootElement();
		Iterator mh = rootElement.elementIterator("row");
		while (mh.hasNext()) {
			Element mhCld = (Element) mh.next();
			// 当前学年学期
			String xqxn = mhCld.elementText("dqxnxq").toString();

			// Splits at the last hyphen, so "2019-2020-1" gives year "2019-2020" and term "1";
			// text with no hyphen makes substring throw.
			UserInfoData.getInstance().setXn(
					xqxn.substring(0, xqxn.lastIndexOf("-")));
			UserInfoData.getInstance().setXq(
					xqxn.substring(xqxn.lastIndexOf("-")).replace("-", ""));
		}
	}

}
