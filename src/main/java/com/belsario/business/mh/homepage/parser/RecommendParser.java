/*
 * Turns a recommendation-list XML into one RecommendData per MHRECOMMEND element, kept in document
 * order, filling the id, link id, title, link address, type and logo path.
 */
package com.belsario.business.mh.homepage.parser;

import com.belsario.business.mh.homepage.data.RecommendData;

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
 * 推荐列表解析器
 * 
 */

public class RecommendParser {
	

	/**
	 * Returns an empty list when the root has no MHRECOMMEND children.
	 */
	public static List<RecommendData> getMhRecommendList(String xml) throws DocumentException {
		
		List<RecommendData> recommendList = new ArrayList<RecommendData>();
		// 读取并解析XML文档
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		// Converts using the platform default charset.
		ByteArrayInputStream domLiXml = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(domLiXml);
		Element root = doc.getRootElement();
                
		for (Iterator i = root.elementIterator("MHRECOMMEND"); i.hasNext();) {
			// The logo path here is stored without MyURLEncodeUtil.encodeURL, unlike in
			// RecommendInfoParser, and the content and source fields are left unset.
			RecommendData obj = new RecommendData();
			Element foo = (Element) i.next();
			// 唯一标识
			obj.setId(foo.elementText("ID"));
			// 关联标识
			obj.setLinkId(foo.elementText("LINKID"));
			// 标题
			obj.setTitle(foo.elementText("TITLE"));
			// 链接地址
			obj.setLinkUrl(foo.elementText("LINKURL"));
			// 类型
			obj.setType(foo.elementText("TYPE"));
			// 图片地址
			obj.setLogoPath(foo.elementText("LOGOPATH"));
			recommendList.add(obj);
		}
		
		
		return recommendList;
	}
	
    
}
