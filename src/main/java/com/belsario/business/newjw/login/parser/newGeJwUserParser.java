package com.belsario.business.newjw.login.parser;

import com.belsario.core.data.UserInfoData;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 新教务用户信息解析
 */
public class newGeJwUserParser {

    public static UserInfoData getUser(String respones) throws DocumentException 
    {
		SAXReader saxReader = new SAXReader();
		// 禁止 DOCTYPE，防止外部实体注入
		try {
			saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		ByteArrayInputStream inputStream = new ByteArrayInputStream(respones.getBytes());
		Document document=saxReader.read(inputStream);	
		Element root = document.getRootElement();
		try {
			// 获取 row 子元素的迭代器
			Iterator<?> i = root.elementIterator("row");
			while (i.hasNext()) 
			{
			    Element foo = (Element) i.next();
			    String xqxn = foo.elementText("dqxnxq").toString();
			    
			    UserInfoData.getInstance().setXn(xqxn.substring(0, xqxn.lastIndexOf("-")));
			    UserInfoData.getInstance().setXq(xqxn.substring(xqxn.lastIndexOf("-")).replace("-", ""));
			    UserInfoData.getInstance().setXy(foo.elementText("xy").toString());
			    UserInfoData.getInstance().setZy(foo.elementText("zymc").toString());
			    UserInfoData.getInstance().setZydm(foo.elementText("zydm").toString());
			    UserInfoData.getInstance().setBj(foo.elementText("bj").toString());
			    UserInfoData.getInstance().setNj(foo.elementText("nj").toString());
			    UserInfoData.getInstance().setName(foo.elementText("xm").toString()); 
			    UserInfoData.getInstance().setRole(foo.elementText("jsxx").toString());
	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return UserInfoData.getInstance();
    }

}
