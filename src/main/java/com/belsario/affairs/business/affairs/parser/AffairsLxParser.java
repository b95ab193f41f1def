/*
 * Parses next steps from XML. Each lx child of the root becomes one AffairsLx, with six child
 * texts copied directly and sfqyqm and operatortype passed through setters that turn null into ""
 * and trim. The returned list keeps document order and is empty when there are no lx elements.
 */
package com.belsario.affairs.business.affairs.parser;

import com.belsario.affairs.business.affairs.data.AffairsLx;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class AffairsLxParser {
	public static List<AffairsLx> getAffairsLxList(String data) throws DocumentException {
		List<AffairsLx> affairsLxList = new ArrayList<AffairsLx>();
		AffairsLx affairsLx;
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		try {
			// Same entity settings as the other parsers: no external entities are loaded, and a
			// rejected feature leaves the defaults in place.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时按原方式解析
		}
		ByteArrayInputStream is = new ByteArrayInputStream(data.getBytes());
		Document doc = reader.read(is);
		Element rootElt = doc.getRootElement();
		Iterator<?> iter = rootElt.elementIterator("lx");
		while (iter.hasNext()) {
			affairsLx = new AffairsLx();
			Element foo = (Element) iter.next();
			// elementText returns null for a missing child, so calling toString on any of these
			// six throws NullPointerException and the whole parse fails.
			affairsLx.setNextId(foo.elementText("nextid").toString());
			affairsLx.setNextName(foo.elementText("nextname").toString());
			affairsLx.setSfdx(foo.elementText("sfdx").toString());
			affairsLx.setHjlx(foo.elementText("hjlx").toString());
			affairsLx.setYhm(foo.elementText("yhm").toString());
			affairsLx.setXm(foo.elementText("xm").toString());
			// These two may be absent: the setters store "" for null.
			affairsLx.setSfqyqm(foo.elementText("sfqyqm"));
			affairsLx.setOperatortype(foo.elementText("operatortype"));
			affairsLxList.add(affairsLx);
		}

		return affairsLxList;
	}
}
