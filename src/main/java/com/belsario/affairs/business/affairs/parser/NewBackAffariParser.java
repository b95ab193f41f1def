package com.belsario.affairs.business.affairs.parser;

import com.belsario.affairs.business.affairs.data.NewBackInfo;
import com.belsario.core.utils.ResultInfoParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Reads the answer of doBackBeforeByReturnNode: a code and message (getResult), and the steps the affair can
 * be sent back to, root › node { id, sfsfh, blr, clsj, hjmc }*.
 */
public class NewBackAffariParser extends ResultInfoParser {
	/**
	 * Builds one NewBackInfo per node child of the root, in document order. A node missing one of
	 * the five children gets null for that field. No node elements gives an empty list, and a null
	 * data throws NullPointerException.
	 */
	public static List<NewBackInfo> getNewBackInfo(String data) throws DocumentException {
		List<NewBackInfo> list = new ArrayList<NewBackInfo>();
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时按原方式解析
		}
		// getBytes uses the default charset, while the parser takes the encoding from the XML
		// declaration, so the two must agree.
		Document doc = reader.read(new ByteArrayInputStream(data.getBytes()));
		Iterator<?> iter = doc.getRootElement().elementIterator("node");
		while (iter.hasNext()) {
			Element foo = (Element) iter.next();
			list.add(new NewBackInfo(foo.elementText("id"), foo.elementText("sfsfh"),
					foo.elementText("blr"), foo.elementText("clsj"), foo.elementText("hjmc")));
		}
		return list;
	}
}
