package com.belsario.affairs.business.affairs.parser;

import com.belsario.affairs.business.affairs.data.AffairsFlow;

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
 * Parses each step element into one flow entry, in document order.
 */
public class AffairFlowListParser {
	public static List<AffairsFlow> getAffairFlowList(String data)
			throws DocumentException {
		List<AffairsFlow> affairsFlowList = new ArrayList<AffairsFlow>();

		AffairsFlow affairFlow;
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		try {
			// Both features are attempted; if either is unsupported, parsing goes on without it.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时按原方式解析
		}
		// getBytes uses the platform default charset, which must match the XML's declared
		// encoding.
		ByteArrayInputStream is = new ByteArrayInputStream(data.getBytes());
		Document doc = reader.read(is);
		Element rootElt = doc.getRootElement();
		Iterator<?> iter = rootElt.elementIterator("step");
		while (iter.hasNext()) {
			affairFlow = new AffairsFlow();
			Element foo = (Element) iter.next();

			// elementText returns null for a missing child, so every one of these tags is required
			// per step.
			affairFlow.setName(foo.elementText("name").toString());
			affairFlow.setPerson(foo.elementText("person").toString());
			affairFlow.setTime(foo.elementText("time").toString());
			affairFlow.setState(foo.elementText("state").toString());
			affairFlow.setOpinion(foo.elementText("opinion").toString());
			affairsFlowList.add(affairFlow);

		}

		return affairsFlowList;
	}
}
