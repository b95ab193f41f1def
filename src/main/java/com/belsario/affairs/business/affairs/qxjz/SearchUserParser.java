/*
 * Parses a search-result XML string with dom4j into a flat list of Nodes, one for each root child
 * named dep0, dep1 and so on, stopping at the first missing index.
 */
package com.belsario.affairs.business.affairs.qxjz;

import com.belsario.email.business.email.data.Node;

import com.belsario.core.utils.Logger;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 
 * 根据名字或者职务搜索联系人-解析器 XML
 * 
 */
public class SearchUserParser {

	public static List<Node> getSearchUser(String xml) throws DocumentException {
		List<Node> lstNode = new ArrayList<Node>();
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		try {
			// If the parser rejects one of these features, the failure is only logged and parsing
			// continues.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			Logger.print("", "SAXException");
		}
		// getBytes uses the platform default charset; malformed XML throws DocumentException to
		// the caller.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(inputStream);
		Element root = doc.getRootElement();

		int index = 0;
		try {

			// The index is incremented after building the name, so dep0 comes first. A missing
			// name makes next() throw NoSuchElementException, which ends the loop: dep0, dep1,
			// dep3 yields two nodes.
			while (true) {
				Element foo = (Element) root.elementIterator("dep" + index++).next();
				if (foo.getParent() == null) {
					break;
				}
				// Uses the element text, its first attribute's value and "0"; an element with no
				// attributes throws an uncaught IndexOutOfBoundsException.
				Node item = new Node(foo.getText().toString(), ((Attribute) (foo.attributes().get(0))).getValue(), "0");
				lstNode.add(item);
			}
		} catch (NoSuchElementException e) {
			Logger.print("", "NoSuchElementException");
		}
		Logger.print("", "end");
		return lstNode;
	}
}
