/*
 * Parses one page of consumption-detail XML into a map that holds the records and the paging data.
 * Each Item child of the root becomes a Consume built from its consumeaspect, consumetime, balance
 * and outlay children. The Page children then supply pageindex, pagesize and pagecount. The map
 * carries the list under detailList and the three paging values, as strings, under their own
 * names.
 */
package com.belsario.onecard.parser;

import com.belsario.onecard.data.Consume;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class N_OCBdetailParser {
	
	/**
	 * Both static fields are replaced with new objects at the start of every call; the map that is
	 * returned is the one built during that call.
	 */
	static ArrayList<Consume> detailList;
	static Map<String, Object> map;
	
	public static Map<String, Object> getOCBdetailResult(String xml) throws DocumentException {
		detailList = new ArrayList<Consume>();
		map = new HashMap<String, Object>();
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
			
			String consumeaspect = null;
			// The // check looks across the whole document. The value itself comes from this
			// Item's own child and is null when this Item has none.
			if(((Element)foo.selectSingleNode("//consumeaspect")) != null){
				consumeaspect = foo.elementText("consumeaspect");
			}
			
			String consumetime = null;
			if(((Element)foo.selectSingleNode("//consumetime")) != null){
				consumetime = foo.elementText("consumetime");
			}
			
			String balance = null;
			if(((Element)foo.selectSingleNode("//balance")) != null){
				balance = foo.elementText("balance");
			}
			
			String outlay = null;
			if(((Element)foo.selectSingleNode("//outlay")) != null){
				outlay = foo.elementText("outlay");
			}
			Consume consume = new Consume(consumeaspect, consumetime, balance, outlay);
			
			detailList.add(consume);
		}
		
		
		String pageindex = null;
		String pagesize = null;
		String pagecount = null;
		
		// Reuses the iterator for Page elements. If there are several, the last one's values win;
		// if there are none, all three values stay null.
		i = root.elementIterator("Page");
		
		while(i.hasNext()){	
			Element foo = (Element)i.next();
			
			if(((Element)foo.selectSingleNode("//pageindex")) != null){
				pageindex = foo.elementText("pageindex");
			} else {
				pageindex = null;
			}
			
			if(((Element)foo.selectSingleNode("//pagesize")) != null){
				pagesize = foo.elementText("pagesize");
			} else {
				pagesize = null;
			}
			
			if(((Element)foo.selectSingleNode("//pagecount")) != null){
				pagecount = foo.elementText("pagecount");
			} else {
				pagecount = null;
			}
			
		}
		
		map.put("detailList", detailList);
		map.put("pageindex", pageindex);
		map.put("pagesize", pagesize);
		map.put("pagecount", pagecount);

		return map;

	}

}
