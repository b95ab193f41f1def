/*
 * Parses the already-handled affairs list response into an AlreadyAffairsArray. Each task child of
 * the root becomes a new AlreadyAffairs, and the list keeps document order. The qcr text goes to
 * affairsDrafter and lx goes to affairsType, beside id, title, time and tablename. A page element
 * supplies the page size. External entities resolve to empty input, and the response bytes come
 * from the platform default charset.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.parser;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairs;
import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsArray;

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

/**
 * 
 * @Title: AlreadyAffairsListParser.java
 * @Package com.belsario.alreadyaffairs.business.alreadyaffairs.parser
 * @Description: 获取已办事项列表
 */
public class AlreadyAffairsListParser {
	
	public static AlreadyAffairsArray getAffairsList(String response) throws DocumentException{
		AlreadyAffairsArray affairsArray = new AlreadyAffairsArray();
		List<AlreadyAffairs> affairs = new ArrayList<AlreadyAffairs>();
		// 创建解析器
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		ByteArrayInputStream inputStream = new ByteArrayInputStream(response.getBytes());
		Document doc = reader.read(inputStream);
		Element rootElement = doc.getRootElement();
		
		AlreadyAffairs alreadyAffairs = null;
		// If there are no task children, the list set on the array is empty rather than null.
		Iterator<?> it = rootElement.elementIterator("task");
		while (it.hasNext()) {			
			alreadyAffairs = new AlreadyAffairs();
			Element ele = (Element)it.next();
			alreadyAffairs.setId(ele.elementText("id").toString());
			alreadyAffairs.setAffairsTitle(ele.elementText("title").toString());
			alreadyAffairs.setAffairsTime(ele.elementText("time").toString());
			alreadyAffairs.setAffairsDrafter(ele.elementText("qcr").toString());
			alreadyAffairs.setAffairsType(ele.elementText("lx").toString());
			alreadyAffairs.setTablename(ele.elementText("tablename").toString());
			
			affairs.add(alreadyAffairs);
		}
		
		Iterator<?> it2 = rootElement.elementIterator("page");
		// The sum text must be a valid int, or parseInt throws NumberFormatException. With several
		// page elements the last value is kept; with none, setPageSize is never called.
		while (it2.hasNext()) {
			Element ele = (Element) it2.next();
			affairsArray.setPageSize(Integer.parseInt(ele.elementText("sum").toString()));
		}
		
		affairsArray.setAffairsList(affairs);
		
		return affairsArray;
	}
}
