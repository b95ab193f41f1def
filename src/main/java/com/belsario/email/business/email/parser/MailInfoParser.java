/*
 * Parses a mail detail reply into one Email, filling it from each mail element under the root, so
 * a later mail element overwrites earlier values. Most children are required here: elementText
 * yields null for a missing child, and calling toString on it throws NullPointerException. Only
 * fjid and fjsize may be absent. A completion message with the current time is logged before
 * returning.
 */
package com.belsario.email.business.email.parser;

import com.belsario.core.utils.Logger;
import com.belsario.email.business.email.data.Email;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Date;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 邮件详细信息 解析器
 */
public class MailInfoParser {
	
	public static Email getMailInfo(String xml) throws DocumentException
	{
	    Email mail = new Email();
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
	      Element foo = (Element)i.next();
	      
	      
	      // fsr, fsryhm, sjrlb, sjrdm, csrlb, csrdm, fssj, zt, fjlb, nr and id must all be present
	      // in each mail element.
	      mail.setSenderName(foo.elementText("fsr").toString());
	      mail.setSenderID(foo.elementText("fsryhm").toString());
	      mail.setReceiverName(foo.elementText("sjrlb").toString());
	      mail.setReceiverID(foo.elementText("sjrdm").toString());
	      mail.setCcName(foo.elementText("csrlb").toString());
	      mail.setCcID(foo.elementText("csrdm").toString());
	      mail.setEmailReceiveDate(foo.elementText("fssj").toString());
	      mail.setEmailTheme(foo.elementText("zt").toString());
	      mail.setAttName(foo.elementText("fjlb").toString());
	      // fjid is passed without toString, so a missing element hands null to the setter.
	      mail.setAttIds(foo.elementText("fjid"));
	      // Attachment sizes are optional and default to an empty string.
	      String fjsize = foo.elementText("fjsize");
	      if (fjsize == null) {
	        fjsize = "";
	      }
	      mail.setAttSizes(fjsize);
	      mail.setEmailContent(foo.elementText("nr").toString());
	      mail.setId(foo.elementText("id").toString());
	    }
	    Logger.print("debug", "MailInfoParser End Parser=" + new Date().toLocaleString());
	    return mail;
	  }

}
