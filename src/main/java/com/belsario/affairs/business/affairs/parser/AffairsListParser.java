package com.belsario.affairs.business.affairs.parser;

import com.belsario.affairs.business.affairs.data.Affairs;
import com.belsario.affairs.business.affairs.data.AffairsArray;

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
 * Parses one page of affairs; the total page count comes from page/sum.
 */
public class AffairsListParser {
	public static AffairsArray getAffairsList(String data)throws DocumentException{
		AffairsArray affairsArray = new AffairsArray();
		List<Affairs> affairsList = new ArrayList<Affairs>();
		Affairs affairs;
		SAXReader reader = new SAXReader();
		// 不解析外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持该特性时按原方式解析
		}
		ByteArrayInputStream is = new ByteArrayInputStream(data.getBytes());
		Document doc = reader.read(is);
		Element rootElt = doc.getRootElement();
		Iterator<?> iter = rootElt.elementIterator("task");
		while (iter.hasNext()) {
			affairs = new Affairs();
			Element foo = (Element) iter.next();
			affairs.setId(foo.elementText("id").toString());
			// The substring spans the whole string, so the title is copied unchanged.
			affairs.setAffairsTitle(foo.elementText("title").toString().substring(0, foo.elementText("title").toString().length()));
			affairs.setAffairsTime(foo.elementText("time").toString());
			// The drafter comes from the qcr tag and the type from lx.
			affairs.setAffairsDrafter(foo.elementText("qcr").toString());
			affairs.setAffairsType(foo.elementText("lx").toString());
			affairs.setTablename(foo.elementText("tablename").toString());
			affairsList.add(affairs);
		}
		iter = rootElt.elementIterator("page");
		while (iter.hasNext()) {
			Element foo = (Element) iter.next();
			// With several page elements the last sum wins; a non-numeric sum throws
			// NumberFormatException.
			affairsArray.setPageSize(Integer.parseInt(foo.elementText("sum").toString()));
		}
		
		// Set after the loop so the list is never null, even when there are no tasks.
		affairsArray.setAffairsList(affairsList);
		return affairsArray;
	}
}
