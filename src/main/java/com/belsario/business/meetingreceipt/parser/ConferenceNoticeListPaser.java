/*
 * Turns the XML reply of the conference notice list into ConferenceInform objects. Each
 * conference_inform child of the root becomes one object, filled from the text of its child
 * elements, in document order. The static list is replaced on every call, so each call returns a
 * new list and leaves an earlier caller's list as it was.
 */
package com.belsario.business.meetingreceipt.parser;

import com.belsario.business.meetingreceipt.data.ConferenceInform;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ConferenceNoticeListPaser {

	static List<ConferenceInform> list=null;
	public static List<ConferenceInform> parserList(String xml) throws DocumentException{
		
		list= new ArrayList<ConferenceInform>();
		
		 SAXReader reader = new SAXReader();
		 // 禁止DOCTYPE声明，防止外部实体注入
		 try {
			 // If the reader rejects this feature, the exception is only printed and the document
			 // is still read.
			 reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		 } catch (SAXException e) {
			 e.printStackTrace();
		 }

	        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xml.getBytes());

	        Document read = reader.read(byteArrayInputStream);

	        Element rootElement = read.getRootElement();

	        Iterator rootIt = rootElement.elementIterator("conference_inform");// 获取根节点的child
	        while(rootIt.hasNext()){
	            ConferenceInform conferenceInform= new ConferenceInform();
	            Element group_inform=(Element) rootIt.next();
	            
	            
	            // dom4j's elementText returns null for a missing child, so these toString calls
	            // throw NullPointerException when any of the seven children is absent.
	            // GetMeetingReceiptListConn catches that and reports an error. reason has no
	            // toString call, so a missing reason just leaves null.
	            conferenceInform.setConferenceid(group_inform.elementText("conferenceid").toString());
	            conferenceInform.setContent(group_inform.elementText("content").toString());
	            conferenceInform.setId(group_inform.elementText("id").toString());
	            conferenceInform.setPresent(group_inform.elementText("present").toString());
	            conferenceInform.setTime(group_inform.elementText("time").toString());
	            conferenceInform.setTitle(group_inform.elementText("title").toString());
	            conferenceInform.setXm(group_inform.elementText("xm").toString());
	            conferenceInform.setReason(group_inform.elementText("reason"));
	           
	            
	            list.add(conferenceInform);


	        }
	        
	        
	        return list;
	        
		
	}
	
}
