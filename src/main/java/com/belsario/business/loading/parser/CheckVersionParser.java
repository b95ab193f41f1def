/*
 * Turns a version-check XML string into a CheckVersion by reading it with dom4j and copying the
 * child texts of each VERSION element under the root into the object's setters.
 */
package com.belsario.business.loading.parser;

import com.belsario.business.loading.data.CheckVersion;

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
 * 版本校验信息的解析类
 */
public class CheckVersionParser {

	public static CheckVersion getCheckVersion(String xml)
			throws DocumentException {
		CheckVersion obj = new CheckVersion();
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Every external entity resolves to empty input, so the parser reads nothing
				// beyond the given string.
				return new InputSource(new StringReader(""));
			}
		});
		// The string is encoded with the platform default charset before parsing.
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(stream);
		Iterator<?> i = doc.getRootElement().elementIterator("VERSION");

		// Each VERSION element overwrites every field, so only the last one counts; with none, the
		// string fields stay null and status stays 0. A missing child makes elementText return
		// null, which is passed to the setter.
		while (i.hasNext()) {

			Element foo = (Element) i.next();
			obj.setCompanyTag(foo.elementText("COMPANYTAG"));
			obj.setProductType(foo.elementText("PRODUCTTYPE"));
			obj.setVersionType(foo.elementText("VERSIONTYPE"));
			obj.setUniversity(foo.elementText("UNIVERSITY"));
			obj.setVersion(foo.elementText("V1"), foo.elementText("V2"),
					foo.elementText("V3"));
			obj.setPrompt(foo.elementText("PROMPT"));
			obj.setStatus(foo.elementText("STATUS"));
			obj.setUrl(foo.elementText("URL"));
			obj.setTagUpdate(foo.elementText("TAGUPDATE"));
		}

		return obj;
	}
}
