/*
 * Turns an XML response into the list object from AlreadyAffairLdcyyjbList.getInstance. It parses
 * the string with dom4j, empties that list, then passes the trimmed text of each ldcyyjb child of
 * the root to setLdcyyjbList in document order. Malformed XML throws DocumentException before the
 * list is cleared, so the list keeps its earlier content.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.parser;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairLdcyyjbList;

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
 * 类描述：获取领导常用意见簿返回的报文字符串（根节点下的每个ldcyyjb为一条意见），解析成AlreadyAffairLdcyyjbList类型
 *
 */
public class AlreadyAffairLdcyyjbListParser {

	public static AlreadyAffairLdcyyjbList getLdcyyjbList(String response) throws DocumentException{
		AlreadyAffairLdcyyjbList ldcyyjbList = AlreadyAffairLdcyyjbList.getInstance();
		// 创建解析器
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Every external entity reference resolves to empty input, so no outside resource
				// is read during parsing.
				return new InputSource(new StringReader(""));
			}
		});
		// getBytes uses the platform default charset, which must agree with the encoding the XML
		// declares for non-ASCII text to parse correctly.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(response.getBytes());
		Document doc = reader.read(inputStream);
		Element rootElement = doc.getRootElement();
		
		ldcyyjbList.clearLdcyyjbList();
		// Only direct children of the root named ldcyyjb are visited; if there are none, the list
		// is left empty.
		Iterator<?> it = rootElement.elementIterator("ldcyyjb");
		while (it.hasNext()) {
			Element ele = (Element)it.next();
			ldcyyjbList.setLdcyyjbList(ele.getTextTrim());
		}
		return ldcyyjbList;
	}
}
