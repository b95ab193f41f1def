/*
 * Parses the loading-page XML into a Loadingdata. AppType elements set the app name and login
 * type. ModuleType elements are read into the parallel module lists only when the app name is mh.
 */
package com.belsario.business.loading.parser;

import com.belsario.business.loading.data.Loadingdata;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 加载页数据的解析类
 */
public class LoadingDataParser {

	public static Loadingdata getLoadingdata(String xml)
			throws DocumentException {
		String strAppType = "";
		Loadingdata obj = new Loadingdata();
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(stream);
		Element root = doc.getRootElement();
		Iterator<?> i = root.elementIterator("AppType");
		while (i.hasNext()) {
			Element foo = (Element) i.next();
			// A missing AppName child makes elementText return null, and toString then throws
			// NullPointerException rather than DocumentException.
			strAppType = foo.elementText("AppName").toString();
			obj.setAppName(foo.elementText("AppName"));
			// Without a LoginTypeName child, the login type falls back to the app name; with
			// several AppType elements, the last one wins.
			obj.setLoginTypeName(foo.elementText("LoginTypeName") != null ? foo.elementText("LoginTypeName") : strAppType);
		}
		// 仅 mh 类型解析模块信息
		if (strAppType.equals("mh")) {
			
			// Each ModuleType appends one value, possibly null, to every list, keeping indexes
			// aligned; any other app type leaves all lists empty.
			Iterator<?> x = root.elementIterator("ModuleType");
			while (x.hasNext()) {

				Element foo = (Element) x.next();
				obj.setBottomTypeID(foo.elementText("BottomTypeID"));
				obj.setBottomTypeName(foo.elementText("BottomTypeName"));
				obj.setBottomTypeAddress(foo.elementText("BottomTypeAddress"));
				obj.setBottomTypeLogo(foo.elementText("BottomTypeLogo"));
				obj.setBottomTypeUrl(foo.elementText("BottomTypeUrl"));
			}

		}
		return obj;
	}
}
