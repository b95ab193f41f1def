/*
 * Parses the journal list service's XML reply with dom4j: GetGrzrErr checks only the root's code,
 * and GetGrzrList walks root, message, GzrzbList and each Gzrzb into GzrzData objects. Both
 * disable DOCTYPE declarations where supported and read the string's bytes in the platform default
 * charset.
 */
package com.belsario.business.journal.parser;

import com.belsario.business.journal.data.GzrzData;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class GetGzrzListParser {
	/**
	 * 获取日志报告 的解析类
	 * 
	 * @param json
	 * @return
	 * @throws DocumentException
	 */

	public static ArrayList<GzrzData> GetGrzrList(String json)
			throws DocumentException {
		ArrayList<GzrzData> mlist = new ArrayList<GzrzData>();

		SAXReader reader = new SAXReader();
		try {
			// A parser lacking this feature is used as is.
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			// 解析器不支持该特性
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(json.getBytes());
		Document doc = reader.read(bais);

		Element root = doc.getRootElement();

		String code = root.elementText("code");

		Iterator it = root.elementIterator("message");

		// Only the first message and the first GzrzbList are read; if either is absent, next()
		// throws NoSuchElementException.
		Element message = (Element) it.next();

		Iterator it2 = message.elementIterator("GzrzbList");
		Element GzrzbList = (Element) it2.next();
		Iterator it3 = GzrzbList.elementIterator("Gzrzb");

		while (it3.hasNext()) {
			GzrzData M = new GzrzData();
			Element foo = (Element) it3.next();
			// Each Gzrzb needs id, rq, rzlx and rznr children, since a missing one gives null and
			// toString then throws.
			M.setId(foo.elementText("id").toString());
			M.setRq(foo.elementText("rq").toString());
			M.setRzlx(foo.elementText("rzlx").toString());
			M.setRznr(foo.elementText("rznr").toString());
			mlist.add(M);
		}
		return mlist;
	}

	/**
	 * 判断是否错误
	 * 
	 * @param json
	 * @return
	 */
	public static boolean GetGrzrErr(String json) {
	 	boolean err = false;
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			// 解析器不支持该特性
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(json.getBytes());
		String message = null;
		String code = null;
		try {
			Document doc = reader.read(bais);
			Element root = doc.getRootElement();
			code = root.elementText("code");
			message = root.elementText("message");
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		// A missing code, including one left null by a reply that failed to parse, or a code of
		// 201 means no error; any other code is an error.
		if (code == null || code.equals("201")) {
			err = false;
		} else {
			err = true;
		}
		return err;
	}
}
