/*
 * Parses an XML login reply with dom4j and copies each "row" element's fields into the shared
 * UserInfoData singleton, then returns that same instance. External entities resolve to empty
 * input. A malformed document throws DocumentException to the caller, but failures while reading
 * rows are printed and swallowed, so the returned instance may be only partly filled.
 */
package com.belsario.business.jw.login.parser;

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

public class GeJwUserParser {
	public static UserInfoData getUser(String str)
			throws DocumentException {

		SAXReader reader = new SAXReader();
		// 外部实体一律解析为空内容
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// getBytes() encodes with the platform default charset, which the parser then reads back
		// as bytes.
		ByteArrayInputStream xml = new ByteArrayInputStream(str.getBytes());
		Document doc = reader.read(xml);

		Element root = doc.getRootElement();
		try {

			// Every row writes the same singleton fields, so with several rows the last one wins;
			// with no rows the singleton comes back unchanged.
			for (@SuppressWarnings("rawtypes")
			Iterator iterator = root.elementIterator("row"); iterator.hasNext();) {
				Element recordEle = (Element) iterator.next();
				String dqxnxq = recordEle.elementText("dqxnxq").toString();
				UserInfoData.getInstance().setXn(
						dqxnxq.substring(0, dqxnxq.lastIndexOf("-")));
				UserInfoData.getInstance().setXq(
						dqxnxq.substring(dqxnxq.lastIndexOf("-")).replace("-",
								""));
				UserInfoData.getInstance().setXy(
						recordEle.elementText("xy").toString());
				UserInfoData.getInstance().setZy(
						recordEle.elementText("zymc").toString());
				UserInfoData.getInstance().setZydm(
						recordEle.elementText("zydm").toString());
				UserInfoData.getInstance().setBj(
						recordEle.elementText("bj").toString());
				UserInfoData.getInstance().setNj(
						recordEle.elementText("nj").toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return UserInfoData.getInstance();
	}
}
