/*
 * Reads a card number and a balance from the ocid and balance children of the XML root and wraps
 * them in an N_BalanceInfo. Each value is null when the root has no direct child of that name.
 */
package com.belsario.onecard.parser;

import com.belsario.onecard.data.N_BalanceInfo;

import java.io.ByteArrayInputStream;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class N_OCbalanceParser {
	/**
	 * Holds the most recent result and is overwritten on each call.
	 */
	private static N_BalanceInfo bInfo;
	
	public static N_BalanceInfo getOCbalanceResult(String xml) throws DocumentException {
		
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
		
		String ocid = null;
		if(((Element)root.selectSingleNode("//ocid")) != null){
			ocid = root.elementText("ocid");
		}
		
		String balance = null;
		if(((Element)root.selectSingleNode("//balance")) != null){
			balance = root.elementText("balance");
		}
		
		// The argument order follows the constructor: balance first, then the card number.
		bInfo = new N_BalanceInfo(balance, ocid);
		
		return bInfo;
	}	
}
