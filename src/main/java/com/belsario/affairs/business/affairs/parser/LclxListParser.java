/*
 * Builds picker entries from XML. Each lclx child of the root becomes one Pickers, with lxid as
 * its id and lxmc as its shown text, in document order.
 */
package com.belsario.affairs.business.affairs.parser;

import com.belsario.affairs.business.affairs.data.Pickers;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Parses the affair types: root › lclx { lxid, lxmc }*.
 */
public class LclxListParser {
	public static ArrayList<Pickers> getLclxList(String data) throws DocumentException {
		ArrayList<Pickers> list = new ArrayList<Pickers>();
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		try {
			// Stops external entities from being loaded; a parser that rejects a feature parses
			// with its defaults.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时按原方式解析
		}
		Document doc = reader.read(new ByteArrayInputStream(data.getBytes()));
		Element rootElt = doc.getRootElement();
		Iterator<?> iter = rootElt.elementIterator("lclx");
		while (iter.hasNext()) {
			Element foo = (Element) iter.next();
			Pickers pickers = new Pickers();
			// A missing lxid or lxmc child leaves null in the entry instead of failing the parse.
			pickers.setShowId(foo.elementText("lxid"));
			pickers.setShowConetnt(foo.elementText("lxmc"));
			list.add(pickers);
		}
		return list;
	}
}
