/*
 * Turns detail-response XML from several back ends into a single Notice each. Each method builds a
 * SAXReader with the shared entity resolver, reads the string as bytes in the platform default
 * charset, then copies child element text into a fresh Notice. Where a method loops over repeated
 * elements it writes into the same Notice each time, so the last matching element wins, and if
 * none match the result is the default Notice with empty text fields. The methods differ in the
 * element and child names they read, in whether missing children are tolerated, and in the notice
 * type they stamp.
 */
package com.belsario.notice.business.notice.parser;

import android.util.Base64;

import com.belsario.notice.business.notice.data.Notice;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * @Description: 公告详细信息解析
 * 
 */
public class NoticeInfoParser {
	
	// 外部实体一律解析为空内容，不读取任何外部资源
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};
	
	public static Notice getNoticeInfo(String xml) throws DocumentException {
		Document doc = null;//报文内容
		Notice mNoticeInfo = new Notice();
		SAXReader saxReader = new SAXReader();
		saxReader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		doc = saxReader.read(new ByteArrayInputStream(xml.getBytes()));
		Iterator<?> rootItr = doc.getRootElement().elementIterator("notice");
		while (rootItr.hasNext()) {
			Element foo = (Element) rootItr.next();
			// The leading "//" makes each guard search the whole document, not just foo, so it
			// passes when any such element exists anywhere; the value then comes from foo's own
			// child, which is null when foo has none.
			mNoticeInfo.setId(foo.selectSingleNode("//id")!=null?foo.elementText("id"):null);
			mNoticeInfo.setNoticeTitle(foo.selectSingleNode("//zt")!=null?foo.elementText("zt"):null);
			mNoticeInfo.setNoticeReleaseDate(foo.selectSingleNode("//time")!=null?foo.elementText("time"):null);
			mNoticeInfo.setNoticeContent(foo.selectSingleNode("//zw")!=null?foo.elementText("zw"):null);
			mNoticeInfo.setNoticeSource(foo.selectSingleNode("//fbbm")!=null?foo.elementText("fbbm"):null);
		}
		return mNoticeInfo;

	}
	
	
	public static Notice getPlatformNoticeInfo(String xml) throws DocumentException {
		Document doc = null;//报文内容
		Notice mNoticeInfo = new Notice();
		SAXReader saxReader = new SAXReader();
		saxReader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		doc = saxReader.read(new ByteArrayInputStream(xml.getBytes()));
		Iterator<?> rootItr = doc.getRootElement().elementIterator("notice");
		while (rootItr.hasNext()) {
			Element foo = (Element) rootItr.next();
			// elementText returns null for an absent child, so toString throws
			// NullPointerException; id, zt, zw and fbbm must be present, while time may be absent
			// because the date setter accepts null.
			mNoticeInfo.setId(foo.elementText("id").toString());
			mNoticeInfo.setNoticeTitle(foo.elementText("zt").toString());
			mNoticeInfo.setNoticeReleaseDate(foo.elementText("time"));
			mNoticeInfo.setNoticeContent(foo.elementText("zw").toString());
			mNoticeInfo.setNoticeSource(foo.elementText("fbbm").toString());
			String fjlb = foo.elementText("fjlb");
			// Missing attachment children become "", which setAttSizes needs because it does not
			// accept null.
			mNoticeInfo.setAttNames(fjlb==null?"":fjlb.toString());
			String fjid = foo.elementText("fjid");
			mNoticeInfo.setAttIds(fjid==null?"":fjid);
			String fjseize = foo.elementText("fjsize");
			mNoticeInfo.setAttSizes(fjseize==null?"":fjseize);
			// The "oa" tag records which back end produced this notice; the education parser
			// stamps "jw" instead.
			mNoticeInfo.setNoticetype("oa");
		}
		return mNoticeInfo;
	
	}
	
	public static Notice getEducNoticeInfo(String xml) throws DocumentException {	
		
		Document doc = null;//报文内容
		Notice mNoticeInfo = new Notice();
		SAXReader saxReader = new SAXReader();
		saxReader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		doc = saxReader.read(new ByteArrayInputStream(xml.getBytes()));
		Iterator<?> rootItr = doc.getRootElement().elementIterator("row");
		while (rootItr.hasNext()) {
			Element foo = (Element) rootItr.next();
			mNoticeInfo.setId(foo.elementText("id").toString());
			mNoticeInfo.setNoticeTitle(foo.elementText("ggbt").toString());
			mNoticeInfo.setNoticeReleaseDate(foo.elementText("fbsj"));
			String fjlb = foo.elementText("fjlb");
			// Commas become pipes because setAttNames splits on "|", so "a,b" ends up as the two
			// names a and b.
			mNoticeInfo.setAttNames(fjlb==null?"":fjlb.replace(",", "|"));
			String fjid = foo.elementText("fjid");
			mNoticeInfo.setAttIds(fjid==null?"":fjid);
			String fjseize = foo.elementText("fjsize");
			mNoticeInfo.setAttSizes(fjseize==null?"":fjseize);
			String ggsm = foo.elementText("ggsm");
			ggsm = ggsm==null?"":ggsm;
			ggsm = ggsm.toString();
			if(!"".equals(ggsm)){
				// The body arrives Base64 encoded and is decoded into a String with the platform
				// default charset; an empty body skips decoding, and malformed Base64 makes
				// Base64.decode throw IllegalArgumentException.
				ggsm = new String(Base64.decode(ggsm, Base64.DEFAULT));
			}
			mNoticeInfo.setNoticeContent(ggsm);
			// fbdw, like id and ggbt above, must be present or toString throws.
			mNoticeInfo.setNoticeSource(foo.elementText("fbdw").toString());
			mNoticeInfo.setNoticetype("jw");
		}		
		return mNoticeInfo;
		
	}


	public static Notice getPlatformNoticeXGInfo(String xml) throws DocumentException, FileNotFoundException {
		 Document document = null; //报文内容
		 Notice mNoticeInfo = new Notice();
		 SAXReader reader = new SAXReader();
		 reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		 document = reader.read(new ByteArrayInputStream(xml.getBytes()));  
		  
		// 得到根元素对象，根据根元素进行相关操作  
	    Element rootElement = document.getRootElement();
		// Fields are read straight from the root's children with no loop; id, newsTitle and
		// newsContent must exist, while a missing publishTime just leaves the date null.
		mNoticeInfo.setId(rootElement.elementText("id").toString());
		mNoticeInfo.setNoticeTitle(rootElement.elementText("newsTitle").toString());
		mNoticeInfo.setNoticeReleaseDate(rootElement.elementText("publishTime"));
		mNoticeInfo.setNoticeContent(rootElement.elementText("newsContent").toString());
		return mNoticeInfo;
	}
	
	//学办公告详细信息解析
	public static Notice getXBGYNoticeInfo(String xml) throws DocumentException {Document doc = null;//报文内容
		Notice mNoticeInfo = new Notice();
		SAXReader saxReader = new SAXReader();
		saxReader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		doc = saxReader.read(new ByteArrayInputStream(xml.getBytes()));
		Iterator<?> rootItr = doc.getRootElement().elementIterator("noticeinfoentity");
		while (rootItr.hasNext()) {
			Element foo = (Element) rootItr.next();
			mNoticeInfo.setId(foo.selectSingleNode("//id")!=null?foo.elementText("id"):null);
			mNoticeInfo.setNoticeTitle(foo.selectSingleNode("//zt")!=null?foo.elementText("zt"):null);
			mNoticeInfo.setNoticeReleaseDate(foo.selectSingleNode("//time")!=null?foo.elementText("time"):null);
			mNoticeInfo.setNoticeContent(foo.selectSingleNode("//zw")!=null?foo.elementText("zw"):null);
			mNoticeInfo.setNoticeSource(foo.selectSingleNode("//fbbm")!=null?foo.elementText("fbbm"):null);
		}
		return mNoticeInfo;
		
	}

}
