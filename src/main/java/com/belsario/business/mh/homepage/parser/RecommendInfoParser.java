/*
 * Reads a single recommended item from XML into a RecommendData, filling the id, creation time,
 * title, content, logo path and source from upper-case child tags of MHRECOMMEND. The logo path
 * passes through MyURLEncodeUtil.encodeURL before it is stored.
 */
package com.belsario.business.mh.homepage.parser;

import com.belsario.business.mh.homepage.data.RecommendData;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.MyURLEncodeUtil;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * @description: 获取推荐新闻解析器
 * com.belsario.business.mh.homepage.parser.RecommendInfoParser.java
 *
 */
public class RecommendInfoParser {

	/**
	 * @param xml
	 * @return
	 * @throws DocumentException
	 */
	public static RecommendData getRecommendInfo(String xml) throws DocumentException {
		// Prints the whole incoming XML through Logger before parsing.
		Logger.print("RecommendParser", "xml =" + xml);
		RecommendData recommendData = new RecommendData();
		// 读取并解析XML文档
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		// Converts using the platform default charset.
		ByteArrayInputStream domLiXml = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(domLiXml);
		Element root = doc.getRootElement();
		
		// All MHRECOMMEND elements write into the one object, so the last one's values win; with
		// none, an empty RecommendData comes back.
		for (Iterator i = root.elementIterator("MHRECOMMEND"); i.hasNext();) {
			Element foo = (Element) i.next();
			// 唯一标识
			recommendData.setId(foo.elementText("ID"));
			// 创建时间
			recommendData.setTimeCreate(foo.elementText("TIMECREATE"));
			// 标题
			recommendData.setTitle(foo.elementText("TITLE"));
			//新闻内容
			recommendData.setContent(foo.elementText("CONTENT"));
			// 图片地址
			recommendData.setLogoPath(MyURLEncodeUtil.encodeURL(foo.elementText("LOGOPATH")));
			//新闻来源
			recommendData.setSource(foo.elementText("DATASOURCE"));
		}
		
		
		// The link id, link url and type are never filled on this path.
		return recommendData;
	}
	
    
}
