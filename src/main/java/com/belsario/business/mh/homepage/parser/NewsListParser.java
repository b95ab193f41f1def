/*
 * Parses a news-list page into a NewsArray. The root element's first three attributes give the
 * page count, the current page and the request size, and each news child becomes a News in
 * document order.
 */
package com.belsario.business.mh.homepage.parser;

import android.util.Log;

import com.belsario.business.mh.homepage.data.News;
import com.belsario.business.mh.homepage.data.NewsArray;
import com.belsario.core.utils.MyURLEncodeUtil;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * 
 * 
 * 新闻列表解析器
 * 
 */

public class NewsListParser {
	

	public static NewsArray getNewsList(String xml) throws DocumentException {
		NewsArray newArray = new NewsArray();
		try {
			Log.e("HomePageNewsParser", "xml =" + xml);
			List<News> recommendList = new ArrayList<News>();
			// 读取并解析XML文档
			SAXReader reader = new SAXReader();
			// 不加载外部实体
			reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			// Unlike the other parsers here, the string is encoded as UTF-8 explicitly.
			ByteArrayInputStream domLiXml = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			Document doc = reader.read(domLiXml);
			Element root = doc.getRootElement();
			// 解析出总页数、当前页、每次请求的数量
			newArray.setPageSize(Integer.parseInt(((Attribute) root.attributes().get(0)).getValue()));
			newArray.setStart(Integer.parseInt(((Attribute) root.attributes().get(1)).getValue()));
			// Unlike HomeNoticeArray.setSize, this replaces the stored value, and
			// NewsArray.setSize also prints it.
			newArray.setSize(Integer.parseInt(((Attribute) root.attributes().get(2)).getValue()));

			for (Iterator i = root.elementIterator("news"); i.hasNext();) {
				News obj = new News();
				Element foo = (Element) i.next();
				// 唯一标识
				obj.setId(foo.elementText("id"));
				// 创建时间
				obj.setTimeCreate(foo.elementText("timecreate"));
				// 标题
				obj.setTitle(foo.elementText("title"));
				// 图片地址
				obj.setLogoPath(MyURLEncodeUtil.encodeURL(foo.elementText("logopath")));
				obj.setIntroduce(foo.elementText("introduce"));
				// The url is stored as given, while the logo path goes through encodeURL.
				obj.setUrl(foo.elementText("url"));

				recommendList.add(obj);
			}
			// The list is handed over as is, so an empty news section gives an empty list, never
			// null.
			newArray.setNews(recommendList);
			
			return newArray;
		} catch (UnsupportedEncodingException e) {
			// Only getBytes throws this, and it runs before any setter, so the fallback return
			// gives a NewsArray with zero paging values and a null news list.
			e.printStackTrace();
		}
		return newArray;
	}
}
