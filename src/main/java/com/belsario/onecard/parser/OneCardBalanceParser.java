/*
 * Parses a card-balance XML reply into one OneCardBalance by reading each msg child of the root.
 * Every msg writes into the same object, so when there are several the last one's values win. When
 * there are none, the object keeps its empty-string defaults.
 */
package com.belsario.onecard.parser;

import com.belsario.onecard.data.OneCardBalance;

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
 * 类描述：    一卡通余额解析
 */
public class OneCardBalanceParser {

 public static OneCardBalance getOneCardBalance(String xml) throws DocumentException {
	 
		OneCardBalance obj = new OneCardBalance();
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
					
		Iterator i = root.elementIterator("msg");
				
		while(i.hasNext()){	
		 Element foo = (Element)i.next();	
               // ye, rybh, kh and xm are required. elementText returns null for a missing child,
               // and the toString call then throws NullPointerException.
               obj.setYe(foo.elementText("ye").toString());
               obj.setRybh(foo.elementText("rybh").toString());
               obj.setKh(foo.elementText("kh").toString()); 
               obj.setXm(foo.elementText("xm").toString());
               // bm and sendtime are optional. A missing or empty value, or the literal string
               // "null", leaves the field at "".
               if(!"".equals(foo.elementText("bm"))&&foo.elementText("bm")!=null&&!"null".equals(foo.elementText("bm"))){
                obj.setBm(foo.elementText("bm").toString()); 
               }  
               if(!"".equals(foo.elementText("sendtime"))&&foo.elementText("sendtime")!=null&&!"null".equals(foo.elementText("sendtime"))){
                obj.setSendtime(foo.elementText("sendtime").toString()); 
               }                             
        }                       
		return obj;
	}

}
