/*
 * Parses a mail list reply into an EmailArray. Each mail element under the root becomes a new
 * Email, added to the list in document order. Then page elements supply the list type and the
 * total count, and the list is attached last. Every named child read here must be present, since
 * toString on a missing child's null text throws NullPointerException.
 */
package com.belsario.email.business.email.parser;

import com.belsario.email.business.email.data.Email;
import com.belsario.email.business.email.data.EmailArray;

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
 * 邮件列表 解析器
 */
public class MailListParser {
	
	public static EmailArray getMailList(String xml) throws DocumentException {
	
	    EmailArray mailArray = new EmailArray();
	    List<Email> list = new ArrayList<Email>();
	    SAXReader reader = new SAXReader();
	    // external entities are never loaded
	    reader.setEntityResolver(new EntityResolver() {
	      @Override
	      public InputSource resolveEntity(String publicId, String systemId) {
	        return new InputSource(new StringReader(""));
	      }
	    });
	    ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
	    
	    Document doc = reader.read(stream);
	    
	    Element root = doc.getRootElement();
	    Iterator i = root.elementIterator("mail");
	    while (i.hasNext()) {
	      // A new Email per mail element keeps entries separate, unlike the detail parsers that
	      // reuse one object.
	      Email obj = new Email();
	      Element foo = (Element)i.next();
	      
	      obj.setEmailTheme(foo.elementText("zt").toString());
	      obj.setSenderName(foo.elementText("fsz").toString());
	      obj.setEmailReceiveDate(foo.elementText("fssj").toString());
	      // The list entry's identifier comes from yjid, not id.
	      obj.setId(foo.elementText("yjid").toString());
	      obj.setAttaState(foo.elementText("sffj").toString());
	      obj.setReadState(foo.elementText("sfyd").toString());
	      list.add(obj);
	    }
	    // The same iterator variable is reused for page elements; with several, the last sets type
	    // and size, and with none they stay unset.
	    i = root.elementIterator("page");
	    while (i.hasNext()) {
	      Element foo = (Element)i.next();
	      mailArray.setType(foo.elementText("type").toString());
	      // The sum text is stored as the size string without conversion to a number.
	      mailArray.setSize(foo.elementText("sum").toString());
	    }
	    mailArray.setEmail(list);
	    return mailArray;
	  }

}
