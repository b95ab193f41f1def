/*
 * Parses an XML response string into a list of AlreadyAffairsFlow objects, one for each step child
 * of the root, kept in document order. The SAXReader uses an entity resolver that hands back empty
 * input, so external entities add no content. The name, person, time, state and opinion texts of
 * each step are copied onto a new object.
 */
package com.belsario.alreadyaffairs.business.alreadyaffairs.parser;

import com.belsario.alreadyaffairs.business.alreadyaffairs.data.AlreadyAffairsFlow;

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
 * 类描述：获取已办事项流程返回的报文字符串，解析成List<AlreadyAffairsFlow>类型
 *
 */
public class AlreadyAffairFlowListParser {

	public static List<AlreadyAffairsFlow> getAffairFlowList(String response) throws DocumentException{
		List<AlreadyAffairsFlow> flowList = new ArrayList<AlreadyAffairsFlow>();
		// 创建解析器
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// The string is turned into bytes with the platform default charset before parsing.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(response.getBytes());
		Document doc = reader.read(inputStream);
		Element rootElement = doc.getRootElement();
		
		AlreadyAffairsFlow affairsFlow = null;
		// Only direct step children of the root are visited; if there are none, the returned list
		// is empty.
		Iterator<?> it = rootElement.elementIterator("step");
		while (it.hasNext()) {			
			affairsFlow = new AlreadyAffairsFlow();
			Element ele = (Element)it.next();
			// elementText gives null when a child is absent, so each step is expected to hold all
			// five children before toString is called.
			affairsFlow.setName(ele.elementText("name").toString());
			affairsFlow.setPerson(ele.elementText("person").toString());
			affairsFlow.setTime(ele.elementText("time").toString());
			affairsFlow.setState(ele.elementText("state").toString());
			affairsFlow.setOpinion(ele.elementText("opinion").toString());
			flowList.add(affairsFlow);
		}
		
		return flowList;
	}
}
