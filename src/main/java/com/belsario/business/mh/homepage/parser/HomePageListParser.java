/*
 * Reads the tabname elements of home-page configuration XML into HomePageType objects, one per
 * element in document order. Each object gets a type code from the element's display type or,
 * failing that, from its id, together with its catalog as the id and its name as the title.
 */
package com.belsario.business.mh.homepage.parser;

import android.util.Log;

import com.belsario.business.mh.homepage.data.HomePageType;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * 
 * 
 * 首页类型列表解析器
 * 
 */

public class HomePageListParser {
	

	/**
	 * Returns an empty list when the root has no tabname children.
	 */
	public static List<HomePageType> getHomePageTypeList(String xml) throws DocumentException {
		
		// Writes the whole incoming XML to the Android log at error level.
		Log.e("getHomePageTypeList", "xml =" + xml);
		List<HomePageType> newsTypeList = new ArrayList<HomePageType>();
		// 读取并解析XML文档
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		ByteArrayInputStream domLiXml = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(domLiXml);
		Element root = doc.getRootElement();
		
		// The type checks run before the id checks, so an element with type IMAGE_SHOW and id 306
		// gets code "1", not "3".
		for (Iterator i = root.elementIterator("tabname"); i.hasNext();) {
			HomePageType obj = new HomePageType();
			Element foo = (Element) i.next();
			// 按展示类型或id映射类型编号
			if("TELETEXT_SHOW".equals(foo.elementText("type"))){
				obj.setType("0");
				obj.setId(foo.elementText("catalog"));
				obj.setTitle(foo.elementText("name"));
			}else if("IMAGE_SHOW".equals(foo.elementText("type"))){
				obj.setType("1");
				obj.setId(foo.elementText("catalog"));
				obj.setTitle(foo.elementText("name"));
			}else if("DETAIL_SHOW".equals(foo.elementText("type"))){
				obj.setType("2");
				obj.setId(foo.elementText("catalog"));
				obj.setTitle(foo.elementText("name"));
			}else if("306".equals(foo.elementText("id"))){
				// Codes 3 and 4 come from the id element and apply only when the type is none of
				// the three display strings.
				obj.setType("3");
				obj.setId(foo.elementText("catalog"));
				obj.setTitle(foo.elementText("name"));
			}else if("302".equals(foo.elementText("id"))){
				obj.setType("4");
				obj.setId(foo.elementText("catalog"));
				obj.setTitle(foo.elementText("name"));
			}
			// Added even when no branch matched, in which case the object keeps whatever defaults
			// HomePageType gives it.
			newsTypeList.add(obj);
		}
		return newsTypeList;
	}

}
