/*
 * Builds one Email draft from an XML reply by copying the text of fixed child elements of each
 * mail element under the root into the Email's setters. Any missing child becomes an empty string
 * instead of null. With several mail elements, each pass overwrites the same Email, so the last
 * one's values remain; with none, the new Email is returned unfilled.
 */
package com.belsario.email.business.email.parser;

import com.belsario.email.business.email.data.Email;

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
 * 写邮件草稿，解析器
 */
public class MailDraftParser {
	
	public static Email getMailDraft(String xml) throws DocumentException
	  {
	    Email mail = new Email();
	    // The reader is set up as in the other parsers so external entities resolve to empty
	    // input.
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
	    while (i.hasNext())
	    {
	      String temp = "";
	      Element foo = (Element)i.next();
	      
	      temp = foo.elementText("fsryhm");
	      // elementText returns null when the named child is absent; mapping it to "" means every
	      // setter below receives a non-null string.
	      if (temp == null) {
	        temp = "";
	      }
	      mail.setSenderID(temp.toString());
	      
	      temp = foo.elementText("sjrlb");
	      if (temp == null) {
	        temp = "";
	      }
	      mail.setReceiverName(temp.toString());
	      
	      temp = foo.elementText("sjrdm");
	      if (temp == null) {
	        temp = "";
	      }
	      mail.setReceiverID(temp.toString());
	      
	      temp = foo.elementText("csrlb");
	      if (temp == null) {
	        temp = "";
	      }
	      mail.setCcName(temp.toString());
	      
	      temp = foo.elementText("csrdm");
	      if (temp == null) {
	        temp = "";
	      }
	      mail.setCcID(temp.toString());
	      
	      // The fssj text is stored as the receive date.
	      temp = foo.elementText("fssj");
	      if (temp == null) {
	        temp = "";
	      }
	      mail.setEmailReceiveDate(temp.toString());
	      
	      temp = foo.elementText("zt");
	      if (temp == null) {
	        temp = "";
	      }
	      mail.setEmailTheme(temp.toString());
	      
	      // The fjlb text goes to the attachment name as one string.
	      temp = foo.elementText("fjlb");
	      if (temp == null) {
	        temp = "";
	      }
	      mail.setAttName(temp.toString());
	      
	      temp = foo.elementText("nr");
	      if (temp == null) {
	        temp = "";
	      }
	      mail.setEmailContent(temp.toString());
	      
	      // The id element gives the draft's identifier, empty when absent.
	      temp = foo.elementText("id");
	      if (temp == null) {
	        temp = "";
	      }
	      mail.setId(temp.toString());
	    }
	    return mail;
	  }

}
