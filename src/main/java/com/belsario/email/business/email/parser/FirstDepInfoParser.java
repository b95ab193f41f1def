/*
 * Turns department XML replies into lists of Node objects, one per child element, built from the
 * element text and its first two attribute values. Both methods parse with a SAXReader whose
 * entity resolver answers every external entity with empty input, then walk child elements in
 * document order. getFirstDepInfo reads the children of a depinfo element under the root.
 * getDetMember reads the root's own children, unless the root is a ResultInfo error reply.
 */
package com.belsario.email.business.email.parser;

import com.belsario.core.utils.Logger;
import com.belsario.email.business.email.data.Node;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 一级单位信息
 */
public class FirstDepInfoParser {
	
	public static List<Node> getFirstDepInfo(String xml) throws DocumentException {
		List<Node> nodeList = new ArrayList<Node>();
	    SAXReader reader = new SAXReader();
	    // external entities are never loaded
	    reader.setEntityResolver(new EntityResolver() {
	      @Override
	      public InputSource resolveEntity(String publicId, String systemId) {
	        // Returning an empty source instead of null keeps the parser from opening the system
	        // ID, so DTDs and external entities resolve to nothing.
	        return new InputSource(new StringReader(""));
	      }
	    });
	    // The string is encoded with the platform default charset; malformed XML leaves read with
	    // a DocumentException for the caller.
	    ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
	    Document doc = reader.read(stream);
	    Element rootElement = doc.getRootElement();
	    try
	    {
	      // The root must have a depinfo child; its direct children are the entries.
	      Element foo = rootElement.element("depinfo");
	      Iterator i = foo.elementIterator();
	      while (i.hasNext()) {
	        Element ele = (Element)i.next();
	        // Attributes are taken by position, not by name, so each child needs at least two. For
	        // <d a="7" b="1">Sales</d> the Node gets Sales, 7, 1.
	        Node node = new Node(ele.getText().toString(), ((Attribute) ele.attributes().get(0)).getValue(), ((Attribute) ele.attributes().get(1)).getValue());
	        nodeList.add(node);
	      }
	    }
	    catch (NoSuchElementException e)
	    {
	      Logger.print("", "NoSuchElementException");
	    }
	    Logger.print("", "end");
	    return nodeList;
	 }
	
	public static List<Node> getDetMember(String xml) throws DocumentException
	{
		List<Node> nodeList = new ArrayList<Node>();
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
	    // An error reply is recognised only by its root name; its message is logged and the empty
	    // list is returned.
	    if (root.getName().equals("ResultInfo"))
	    {
	      String msg = root.elementText("message");
	      Logger.print("DepMemberErr", msg);
	    }
	    else
	    {
	      
	      Iterator i = root.elementIterator();
	      while (i.hasNext()) {
	        Element ele = (Element)i.next();
	        Node node = new Node(ele.getText().toString(), ((Attribute) ele.attributes().get(0)).getValue(), ((Attribute) ele.attributes().get(1)).getValue());
	        nodeList.add(node);
	      }
	    }
	    return nodeList;
	}

}
