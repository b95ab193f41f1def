/*
 * Reads the service address from a login config XML reply and returns it trimmed in a new info
 * object. Every external entity resolves to empty input, and malformed XML reaches the caller as a
 * DocumentException.
 */
package com.belsario.business.newjw.login.parser;

import com.belsario.business.newjw.login.data.JWWebAppConfigInfo;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 教务登录地址解析：&lt;root&gt;&lt;row&gt;&lt;serviceip&gt;地址&lt;/serviceip&gt;&lt;/row&gt;&lt;/root&gt;
 */
public class JWWebAppConfigInfoParser {

	public static JWWebAppConfigInfo getJWWebAppConfigInfo(String str) throws DocumentException {
		SAXReader reader = new SAXReader();
		// 外部实体一律解析为空内容
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = reader.read(new ByteArrayInputStream(str.getBytes()));
		Element row = doc.getRootElement().element("row");
		JWWebAppConfigInfo info = new JWWebAppConfigInfo();
		// Only the first row is read. A missing row or serviceip gives "" rather than null; for
		// example, <serviceip> abc </serviceip> yields "abc".
		info.setmServiceIp(row == null || row.elementText("serviceip") == null ? "" : row.elementText("serviceip").trim());
		return info;
	}
}
