/*
 * Turns a type-list XML response into NoticeType entries, reading bh into the type id and mc into
 * the name for each type element under the root, in document order. Unlike the other parsers, it
 * throws nothing to its caller.
 */
package com.belsario.notice.business.notice.parser;

import com.belsario.notice.business.notice.data.NoticeType;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

//公告解析器：typelist
public class NoticeTypeParser {
	
	// 外部实体一律解析为空内容，不读取任何外部资源
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};
	
	public static List<NoticeType> getParserNoticeType(String xml){
		List<NoticeType> noticeTypeList = new ArrayList<NoticeType>();
		SAXReader reader = new SAXReader();
		reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		ByteArrayInputStream bis = new ByteArrayInputStream(xml.getBytes());
		// Any failure here is caught and printed, whether malformed XML or a type element missing
		// bh or mc, where toString on null throws. The method then returns the entries built
		// before the failure, so a caller may get a partial or empty list.
		try {
			Document doc =  reader.read(bis);
			Iterator<?> rootItr =  doc.getRootElement().elementIterator("type");
			while(rootItr.hasNext()){
				Element foo = (Element)rootItr.next();
				NoticeType noticeType = new NoticeType();
				noticeType.setTypeId(foo.elementText("bh").toString());
				noticeType.setTypeName(foo.elementText("mc").toString());
				noticeTypeList.add(noticeType);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return noticeTypeList;
	}

}
