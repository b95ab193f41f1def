/*
 * Parses a card transaction XML reply into a list of OneCardInfo, one for each msg child of the
 * root, in document order. Each msg's children fill one record: xfdd gives the place, xfhye the
 * balance after, xfsj the time and xfje the amount. The optional lsh, xflx and xfqye give the
 * serial number, the type and the balance before. With no msg children the list is empty.
 */
package com.belsario.onecard.parser;

import com.belsario.onecard.data.OneCardInfo;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**   
 * 类描述：    一卡通消费记录解析
 */
public class OneCardInfoParser {

 public static List<OneCardInfo> getOneCardInfo(String xml) throws DocumentException {
	 
		List<OneCardInfo> list = new ArrayList<OneCardInfo>();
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
		 OneCardInfo obj = new OneCardInfo();
		 Element foo = (Element)i.next();	
               // An optional field is set only when it is present, non-empty and not the literal
               // string "null"; otherwise the "" default stays.
               if((foo.elementText("lsh")!=null)&&!"".equals(foo.elementText("lsh"))&&!"null".equals(foo.elementText("lsh"))){
                obj.setLsh(foo.elementText("lsh").toString()); 
               }
               // xfdd, xfhye, xfsj and xfje must be present. If one is missing, elementText
               // returns null and toString throws NullPointerException, which aborts the whole
               // parse.
               obj.setPositon(foo.elementText("xfdd").toString());
               obj.setAftbala(foo.elementText("xfhye").toString());
               obj.setTranstime(foo.elementText("xfsj").toString());
               if((foo.elementText("xflx")!=null)&&!"".equals(foo.elementText("xflx"))&&!"null".equals(foo.elementText("xflx"))){
                obj.setType(foo.elementText("xflx").toString()); 
               }
               if((foo.elementText("xfqye")!=null)&&!"".equals(foo.elementText("xfqye"))&&!"null".equals(foo.elementText("xfqye"))){
                obj.setBefbala(foo.elementText("xfqye").toString()); 
               }
               obj.setAmount(foo.elementText("xfje").toString());
               list.add(obj);                                         
          }                       
		return list;
	}

}
