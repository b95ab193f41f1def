/*
 * Turns the XML answer of getTaskCode into TaskCode objects, one for each task element directly
 * under the root, in document order. It reads with dom4j's SAXReader after asking the parser to
 * skip external entities.
 */
package com.belsario.affairs.business.affairs.parser;

import com.belsario.affairs.business.affairs.data.TaskCode;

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
 * Parses the tasks of an affair: root › task { taskcode, taskcodedec }*.
 */
public class TaskCodeParser {
	public static List<TaskCode> getTaskCodeList(String data) throws DocumentException {
		List<TaskCode> list = new ArrayList<TaskCode>();
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时按原方式解析
		}
		Document doc = reader.read(new ByteArrayInputStream(data.getBytes()));
		Element rootElt = doc.getRootElement();
		// Only direct children named task are visited; a root with none gives an empty list, and a
		// missing taskcode or taskcodedec child leaves that field null.
		Iterator<?> iter = rootElt.elementIterator("task");
		while (iter.hasNext()) {
			Element foo = (Element) iter.next();
			list.add(new TaskCode(foo.elementText("taskcode"), foo.elementText("taskcodedec")));
		}
		return list;
	}
}
