/*
 * Parses the version-compare XML into a VersionCompare, reading each VERSION element under the
 * root with external entities resolved to empty input.
 */
package com.belsario.business.loading.parser;

import com.belsario.business.loading.data.VersionCompare;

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
 * 版本比较结果的解析类
 */
public class VersionCompareParser {
	public static VersionCompare getVersionCompare(String xml)
			throws DocumentException {
		VersionCompare obj = new VersionCompare();
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(stream);
		Iterator<?> i = doc.getRootElement().elementIterator("VERSION");

		// Later VERSION elements overwrite earlier ones; with none, the object keeps its
		// empty-string and zero defaults.
		while (i.hasNext()) {

			Element foo = (Element) i.next();
			obj.setPrompt(foo.elementText("PROMPT"));
			// Status comes from the element named UPDATETPYE and the server address from
			// SERVEADDRESS, so the reply's tag names must match these exactly.
			obj.setStatus(foo.elementText("UPDATETPYE"));
			obj.setUrl(foo.elementText("URL"));
			obj.setServerAddress(foo.elementText("SERVEADDRESS"));
		}
		return obj;
	}
}
