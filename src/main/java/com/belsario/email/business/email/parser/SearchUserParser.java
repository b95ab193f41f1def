/*
 * Collects search results from root children named dep0, dep1, dep2 and so on into Nodes. Each
 * Node holds the element text, its first attribute value and the fixed value "0". Reading stops at
 * the first index with no matching child, so for dep0, dep1 and dep3 only dep0 and dep1 are
 * returned.
 */
package com.belsario.email.business.email.parser;

import com.belsario.core.utils.Logger;
import com.belsario.email.business.email.data.Node;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 搜索用户结果解析器
 */
public class SearchUserParser {


	public static List<Node> getSearchUser(String xml) throws DocumentException {
		
			List<Node> nodeList = new ArrayList<Node>();
    
			SAXReader reader = new SAXReader();
			// external entities are never loaded
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
			Document doc = reader.read(stream);
			Element root = doc.getRootElement();
			// Post-increment means the first lookup is dep0.
			int index = 0;
			try {
				// reads dep0, dep1, ... until next() finds no further element
				do {
					// An iterator for a name with no match is empty, so next throws
					// NoSuchElementException; the catch below ends the loop there.
					Element foo = (Element) root.elementIterator("dep" + (index++)).next();

					if (foo.getParent() == null) {
						break;
					}
					// Each depN element needs at least one attribute.
					Node node = new Node(foo.getText().toString(),((Attribute) foo.attributes().get(0)).getValue(),"0");
					nodeList.add(node);
				} while (true);
			} catch (NoSuchElementException e) {
				Logger.print("","NoSuchElementException");
			}
			
			Logger.print("","end");
			return nodeList;
	}

}
