/*
 * Returns the trimmed text of the root's xm child from a login reply. Any external entity resolves
 * to empty input, and malformed XML throws DocumentException.
 */
package com.belsario.business.oa.login.parser;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * OA登录结果解析：&lt;root&gt;&lt;xm&gt;姓名&lt;/xm&gt;&lt;/root&gt;，无姓名为""
 */
public class GetLoginResultParser {

	public static String getLoginResult(String str) throws DocumentException {
		SAXReader reader = new SAXReader();
		// 外部实体一律解析为空内容
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = reader.read(new ByteArrayInputStream(str.getBytes()));
		String xm = doc.getRootElement().elementText("xm");
		// For example, <root><xm> A </xm></root> gives "A".
		return xm == null ? "" : xm.trim();
	}
}
