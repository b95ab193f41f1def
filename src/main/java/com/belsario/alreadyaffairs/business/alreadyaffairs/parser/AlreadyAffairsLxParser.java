/*
 * Parses a flow-type response into a list of AlreadyAffairsLx, one for each lx child of the root,
 * in document order. Each entry copies nextid, nextname, sfdx, hjlx, yhm and xm into the matching
 * setters, and no lx children give an empty list. The reader resolves external entities to empty
 * input and reads bytes made with the platform default charset.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.parser;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsLx;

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
 * @Title: AlreadyAffairsLxParser.java
 * @Package com.belsario.alreadyaffairs.business.alreadyaffairs.parser
 * @Description: 获取已办信息流转类型
 */
public class AlreadyAffairsLxParser {

	public static List<AlreadyAffairsLx> getAffairsLxList(String response) throws DocumentException{
		List<AlreadyAffairsLx> lxList = new ArrayList<AlreadyAffairsLx>();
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
		
		AlreadyAffairsLx affairsLx = null;
		Iterator<?> it = rootElement.elementIterator("lx");
		while (it.hasNext()) {			
			affairsLx = new AlreadyAffairsLx();
			Element ele = (Element)it.next();
			// elementText returns null when a child is absent, so each lx element is expected to
			// carry all six children before toString is called.
			affairsLx.setNextId(ele.elementText("nextid").toString());
			affairsLx.setNextName(ele.elementText("nextname").toString());
			affairsLx.setSfdx(ele.elementText("sfdx").toString());
			affairsLx.setHjlx(ele.elementText("hjlx").toString());
			affairsLx.setYhm(ele.elementText("yhm").toString());
			affairsLx.setXm(ele.elementText("xm").toString());			
			lxList.add(affairsLx);
		}
		return lxList;
	}
}
