/*
 * Parses an XML string into a list of AppItemTop, one per direct "ywinfo" child of the root
 * element, copying the xtid, xtbm and xtmc texts into id, type and title. Malformed XML throws
 * DocumentException to the caller, and nothing is caught here.
 */
package com.belsario.business.mh.appcenter.parser;

import android.util.Log;

import com.belsario.business.mh.appcenter.data.AppItemTop;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 应用中心顶部分类列表的解析器
 */
public class AppCenterTopTypeParser {

	/**
	 * 转换xml
	 * 
	 * @param xml
	 * @return 分类列表
	 * @throws DocumentException
	 */
	public static List<AppItemTop> getIntroduceTypeList(String xml)
			throws DocumentException {
		// Logs the whole incoming XML at error level on every call.
		Log.e("getHomePageTypeList", "xml =" + xml);
		List<AppItemTop> newsTypeList = new ArrayList<AppItemTop>();

		SAXReader reader = new SAXReader();
		// The string is encoded with the platform default charset before the parser reads the
		// bytes.
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(stream);
		Element root = doc.getRootElement();

		// Root children with other names are skipped. A ywinfo without one of the three children
		// gets null for that field, because elementText returns null for a missing element.
		for (Iterator i = root.elementIterator("ywinfo"); i.hasNext();) {

			AppItemTop obj = new AppItemTop();
			Element foo = (Element) i.next();
			obj.setId(foo.elementText("xtid"));
			obj.setType(foo.elementText("xtbm"));

			obj.setTitle(foo.elementText("xtmc"));
			newsTypeList.add(obj);
		}
		return newsTypeList;
	}
}
