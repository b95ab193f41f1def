/*
 * Holds one term's date ranges, a count and a code, and builds a list of them from an XML string.
 * Each ScalendarEntity child of the root becomes one TermWeek, with its child element texts copied
 * into the fields. TeamWeeks reads xqStart, xqEnd and code from these objects to place a day in a
 * term and label it.
 */
package com.belsario.business.calender.data;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class TermWeek {
	/**
	 * Raw element texts from the XML, any of which may be null; TeamWeeks expects xqStart and
	 * xqEnd to begin with a yyyy-MM-dd date followed by a space or nothing.
	 */
	String xqStart;
	String xqEnd;
	String stuStart;
	String stuEnd;
	String teaStart;
	String teaEnd;
	String count;
	String code;
	
	public TermWeek(String xqStart,String xqEnd,String stuStart,String stuEnd,
			String teaStart,String teaEnd,String count,String code){
		this.xqStart = xqStart;
		this.xqEnd = xqEnd;
		this.stuStart = stuStart;
		this.stuEnd = stuEnd;
		this.teaStart = teaStart;
		this.teaEnd = teaEnd;
		this.count = count;
		this.code = code;
	}
	
	
	/***
	 * 从xml取到值
	 * @param xml: 规定格式的xml
	 * @return: ArrayList<TermWeek>
	 * **/
	public static ArrayList<TermWeek> parser(String xml){
		// An empty string gives null, while null or unparsable input gives an empty list through
		// the catch below, so callers must handle both.
		if("".equals(xml)){
			return null;
		}else{
			ArrayList<TermWeek> termWeek = new ArrayList<TermWeek>();
			try{
				//将xml字符串转化成输入流
				SAXReader reader = new SAXReader();
				// 不解析外部实体
				reader.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						// Every external entity resolves to empty input, so DTDs and entity
						// references load no outside content.
						return new InputSource(new StringReader(""));
					}
				});
				// getBytes encodes the string with the platform default charset before the reader
				// parses it.
				ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
				org.dom4j.Document doc = reader.read(stream);
				org.dom4j.Element root = doc.getRootElement();

				org.dom4j.Element foo;
				for(Iterator i = root.elementIterator("ScalendarEntity");i.hasNext();){
					foo = (Element)i.next();
					
					String xqstart = null;
					// //xqstart is an absolute path that searches the whole document, so this only
					// checks that some entry has the element. elementText then gives null when
					// this entry lacks it, and the same holds for the seven checks below.
					if(foo.selectSingleNode("//xqstart")!=null){
						xqstart = foo.elementText("xqstart");
					}
					String xqend = null;
					if(foo.selectSingleNode("//xqend")!=null){
						xqend = foo.elementText("xqend");
					}
					String stustart = null;
					if(foo.selectSingleNode("//stustart")!=null){
						stustart = foo.elementText("stustart");
					}
					String stuend = null;
					if(foo.selectSingleNode("//stuend")!=null){
						stuend = foo.elementText("stuend");
					}
					String teastart = null;
					if(foo.selectSingleNode("//teastart")!=null){
						teastart = foo.elementText("teastart");
					}
					String teaend = null;
					if(foo.selectSingleNode("//teaend")!=null){
						teaend = foo.elementText("teaend");
					}
					String count = null;
					if(foo.selectSingleNode("//count")!=null){
						count = foo.elementText("count");
					}
					String code = null;
					if(foo.selectSingleNode("//code")!=null){
						code = foo.elementText("code");
					}
					
					TermWeek item =  new TermWeek(xqstart,xqend,stustart,stuend,
							teastart,teaend,count,code);
					termWeek.add(item);
					
				}
				
				return termWeek;
			}catch(Exception e){
				e.printStackTrace();
			}
			// Reached after an exception, returning whatever entries were parsed before it,
			// possibly none.
			return termWeek;
		}
	}

	public String getXqStart() {
		return xqStart;
	}

	public void setXqStart(String xqStart) {
		this.xqStart = xqStart;
	}

	public String getXqEnd() {
		return xqEnd;
	}

	public void setXqEnd(String xqEnd) {
		this.xqEnd = xqEnd;
	}

	public String getStuStart() {
		return stuStart;
	}

	public void setStuStart(String stuStart) {
		this.stuStart = stuStart;
	}

	public String getStuEnd() {
		return stuEnd;
	}

	public void setStuEnd(String stuEnd) {
		this.stuEnd = stuEnd;
	}

	public String getTeaStart() {
		return teaStart;
	}

	public void setTeaStart(String teaStart) {
		this.teaStart = teaStart;
	}

	public String getTeaEnd() {
		return teaEnd;
	}

	public void setTeaEnd(String teaEnd) {
		this.teaEnd = teaEnd;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
