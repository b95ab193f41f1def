/*
 * Reads one news detail from XML with upper-case NEWS child tags into a News object, passing the
 * logo path through MyURLEncodeUtil.encodeURL before storing it.
 */
package com.belsario.business.mh.homepage.parser;

import android.util.Log;

import com.belsario.business.mh.homepage.data.News;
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
 * 
 * 
 * 新闻解析器
 * 
 */
public class NewsInfoParser {

	public static News getNewsInfo(String xml) throws DocumentException {
		// Logs the full XML at error level before parsing.
		Log.e("NewsInfoParser", "xml =" + xml);
		News obj = new News();
		// 读取并解析XML文档
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		// Converts using the platform default charset.
		ByteArrayInputStream domLiXml = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(domLiXml);
		Element root = doc.getRootElement();
		
		// Every NEWS element writes into the same object, so with several the last one's values
		// win, and with none an empty News is returned.
		for (Iterator i = root.elementIterator("NEWS"); i.hasNext();) {
			Element foo = (Element) i.next();
			// 唯一标识
			obj.setId(foo.elementText("ID"));
			// 创建时间
			obj.setTimeCreate(foo.elementText("TIMECREATE"));
			// 标题
			obj.setTitle(foo.elementText("TITLE"));
			// 内容
			obj.setContent(foo.elementText("CONTENT"));
			// 数据来源
			obj.setDataSource(foo.elementText("DATASOURCE"));
			// 图片地址
			obj.setLogoPath(MyURLEncodeUtil.encodeURL(foo.elementText("LOGOPATH")));
		}
		
		
		return obj;
	}

}
