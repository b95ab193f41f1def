/*
 * Turns a tab-list XML response into NoticeTopType entries, one per tabname element under the
 * root, in document order. The type, name and status child text is copied as is, and a missing
 * child passes null to its setter because elementText returns null for absent elements. Parse
 * errors reach the caller as DocumentException.
 */
package com.belsario.notice.business.notice.parser;

import android.util.Log;

import com.belsario.notice.business.notice.data.NoticeTopType;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class NoticeTopTypeParser {

	// 外部实体一律解析为空内容，不读取任何外部资源
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};

	/**
	 * 首页模块栏目列表的解析(栏目Type接口)
	 */
	public static List<NoticeTopType> getIntroduceTypeList(String xml)
			throws DocumentException {
		// The whole raw response is logged at error level under the tag getHomePageTypeList on
		// every call.
		Log.e("getHomePageTypeList", "xml =" + xml);
		Document document = null;
		List<NoticeTopType> newsTypeList = new ArrayList<NoticeTopType>();

		SAXReader saxReader = new SAXReader();
		saxReader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		document = saxReader
				.read(new ByteArrayInputStream((xml.getBytes())));

		Iterator<?> rootItr = document.getRootElement().elementIterator(
				"tabname");
		// A root without tabname children gives an empty list.
		while (rootItr.hasNext()) {
			NoticeTopType obj = new NoticeTopType();
			Element foo = (Element) rootItr.next();

			obj.setType(foo.elementText("type"));
			obj.setTitle(foo.elementText("name"));
			obj.setStatus(foo.elementText("status"));
			newsTypeList.add(obj);
		}

		return newsTypeList;
	}

}
