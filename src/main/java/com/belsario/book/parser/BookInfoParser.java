/*
 * Reads an XML reply into BookInfo objects, one for each "msg" child of the root. Each object
 * takes its return date from "yhsj", its title from "sm" and its borrow date from "wjsj", all set
 * through the BookInfo setters.
 */
package com.belsario.book.parser;

import com.belsario.book.data.BookInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 类名称：BookInfoParser
 * 类描述：图书借阅信息解析类
 */
public class BookInfoParser {
	public static List<BookInfo> getBookCardInfo(String result) throws DocumentException{
		SAXReader saxReader=new SAXReader();
		// 禁止 DOCTYPE，防止外部实体注入
		try {
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		
		List<BookInfo> ll = new ArrayList<BookInfo>();
		
		// The string is encoded with the platform default charset before parsing.
		ByteArrayInputStream in = new ByteArrayInputStream(result.getBytes());
		Document document=saxReader.read(in);
		// 取得根元素
		Element rootElement = document.getRootElement();
		Iterator<?> it=rootElement.elementIterator("msg");
		Element  foo;
		while(it.hasNext()){
			// calBookLoanState is not run here, so each result keeps the default iPrompt.
			BookInfo obj=new BookInfo();
			foo= (Element) it.next();
			obj.setStrBookReturnDate(foo.elementText("yhsj").toString());
			obj.setStrBookname(foo.elementText("sm").toString());
			obj.setStrBookBorrowDate(foo.elementText("wjsj").toString());
			ll.add(obj);
		}
		
		return ll;
		
		
	}
}
