/*
 * Parses a bill XML string into BillBean entries, one for each Item child of the root, in document
 * order. Each entry takes its place, time, amount and balance from that Item's children. It also
 * gets a month label built from its time, so that bills of the same month can be grouped under one
 * header.
 */
package com.belsario.onecard.parser;

import com.belsario.core.utils.DateUtils;
import com.belsario.onecard.data.BillBean;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 说明：解析收到的账单xml
 */
public class BillListParser {
	
	/**
	 * Replaced with a new list at the start of every call, so a list returned earlier is not
	 * cleared by later calls.
	 */
	static ArrayList<BillBean> dataList;
	
	public static ArrayList<BillBean> getBillListResult(String xml) throws DocumentException {
		dataList = new ArrayList<BillBean>();
		SAXReader reader = new SAXReader();      
		//不加载外部实体
		reader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
		Document doc =  reader.read(stream);
		//获取根节点元素
		Element root = doc.getRootElement();
		Iterator i = root.elementIterator("Item");
		while(i.hasNext()){	
			Element foo = (Element)i.next();
			
			String place = null;
			// The // path searches the whole document, so this check passes if any consumeaspect
			// element exists anywhere in it. The value itself is this Item's own child text, which
			// is null when this Item has no such child.
			if(((Element)foo.selectSingleNode("//consumeaspect")) != null){
				place = foo.elementText("consumeaspect");
			}
			
			String time = null;
			if(((Element)foo.selectSingleNode("//consumetime")) != null){
				time = foo.elementText("consumetime");
			}
			
			String cost = null;
			if(((Element)foo.selectSingleNode("//outlay")) != null){
				cost = foo.elementText("outlay");
			}
			
			String balance = null;
			if(((Element)foo.selectSingleNode("//balance")) != null){
				balance = foo.elementText("balance");
			}
			
			Calendar calendar = Calendar.getInstance();
			// time is expected in yyyy-MM-dd form.
			calendar.setTime(DateUtils.StringToDate(time, "yyyy-MM-dd"));
			String tempTime = DateUtils.getTagTimeStr(calendar);
			// Takes characters 0 to 3 of the tag string as the year and characters 5 and 6 as the
			// month. For a tag string such as 2014-10 this gives 2014年10月, so every bill in one
			// month shares a sticky value. A tag string shorter than 7 characters throws
			// StringIndexOutOfBoundsException.
			String sticky = tempTime.substring(0, 4) +
							"年" +
							tempTime.substring(5, 7) +
							"月";
			BillBean billBean = new BillBean(sticky, time, cost, place, balance);
			dataList.add(billBean);
		}
		
	
		return dataList;
	}
}
