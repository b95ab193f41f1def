/*
 * Turns list-response XML into NoticeArray pages. Each method parses the string with the shared
 * entity resolver, builds one Notice per repeated element, reads the page total from any page
 * element, then hands the list to a fresh NoticeArray through setSize and setNoticeArrayList.
 * getNoticeList keeps document order. The other three pass each notice through classifyForNotice
 * into four lists, and mergeForNoticeList joins them: notices flagged both new and top come first,
 * then top-only, then new-only, then the rest, each group keeping document order.
 */
package com.belsario.notice.business.notice.parser;

import com.belsario.notice.business.notice.data.Notice;
import com.belsario.notice.business.notice.data.NoticeArray;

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
 * @Description: 公告列表解析
 * 
 */
public class NoticeListParser {
	
	// 外部实体一律解析为空内容，不读取任何外部资源
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};
	
	public static NoticeArray getNoticeList(String xml) throws DocumentException{
		Document document = null;
		NoticeArray noticeArray = new NoticeArray();
		List<Notice> mNoticeArray  = new ArrayList<Notice>();
		Notice notice = null;
		 
		 SAXReader reader = new SAXReader();
		 reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		 document = reader.read(new ByteArrayInputStream(xml.getBytes()));  
		 Element rootElement = document.getRootElement();  
		 
			// Every child read with toString must exist or a NullPointerException escapes; only
			// lybm is optional and defaults to "".
			Iterator<?> rootItr = rootElement.elementIterator("notice");
			while (rootItr.hasNext()) {
				notice = new Notice();
				Element foo = (Element) rootItr.next();
				
				notice.setId(foo.elementText("id").toString());
				notice.setNoticeTitle(foo.elementText("title").toString());
				notice.setNoticeReleaseDate(foo.elementText("time").toString());
				// istop and isnew arrive as numeric strings and go through Notice's string setters
				// for conversion.
				notice.setNoticeIsTop(foo.elementText("istop").toString());
				notice.setNoticeIsNew(foo.elementText("isnew").toString());
				notice.setNoticeSource(foo.elementText("lybm")!=null?foo.elementText("lybm").toString():"");
				
				mNoticeArray.add(notice);
			}
		
			rootItr = rootElement.elementIterator("page");
			// If several page elements exist the last sum wins; with none, pageSize stays 0 and
			// isNextPage is false for any start of 0 or more.
			while (rootItr.hasNext()) {
				Element foo = (Element) rootItr.next();
				noticeArray.setPageSize(foo.elementText("sum").toString());
			}

		// The size field of a fresh NoticeArray starts at 0, so adding the count here sets it to
		// the count.
		noticeArray.setSize(mNoticeArray.size());
		noticeArray.setNoticeArrayList(mNoticeArray); 
		return noticeArray;
	}
	
	
	public static NoticeArray getPlatformNoticeList(String xml) throws DocumentException{
		Document document = null;
		NoticeArray noticeArray = new NoticeArray();
		List<Notice> mNoticeArray  = new ArrayList<Notice>();
		List<Notice> mIsNewNoticeArray  = new ArrayList<Notice>();
		List<Notice> mIsTopNoticeArray  = new ArrayList<Notice>();
		List<Notice> mIsNormalNoticeArray  = new ArrayList<Notice>();
		Notice notice = null;
		 
		 SAXReader reader = new SAXReader();
		 reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		 document = reader.read(new ByteArrayInputStream(xml.getBytes()));  
		 Element rootElement = document.getRootElement();  
		 
			Iterator<?> rootItr = rootElement.elementIterator("notice");
			while (rootItr.hasNext()) {
				notice = new Notice();
				Element foo = (Element) rootItr.next();
				
				notice.setId(foo.elementText("id").toString());
				notice.setNoticeTitle(foo.elementText("title").toString());
				notice.setNoticeReleaseDate(foo.elementText("time").toString());
				notice.setNoticeIsTop(foo.elementText("istop").toString());
				notice.setNoticeIsNew(foo.elementText("isnew").toString());
				notice.setNoticeSource(foo.elementText("lybm")!=null?foo.elementText("lybm").toString():"");
				
				classifyForNotice(mNoticeArray, mIsNewNoticeArray,
						mIsTopNoticeArray, mIsNormalNoticeArray, notice);
			}
		
			rootItr = rootElement.elementIterator("page");
			while (rootItr.hasNext()) {
				Element foo = (Element) rootItr.next();
				noticeArray.setPageSize(foo.elementText("sum").toString());
			}

			// The merged result is mNoticeArray itself with the other three lists appended to it.
			mNoticeArray = mergeForNoticeList(mNoticeArray, mIsNewNoticeArray,
					mIsTopNoticeArray, mIsNormalNoticeArray);
		
		noticeArray.setSize(mNoticeArray.size());
		noticeArray.setNoticeArrayList(mNoticeArray); 
		return noticeArray;
	
	}

	public static NoticeArray getPlatformYXNoticeList(String xml) throws DocumentException {
		Document document = null;
		NoticeArray noticeArray = new NoticeArray();
		List<Notice> mNoticeArray  = new ArrayList<Notice>();
		List<Notice> mIsNewNoticeArray  = new ArrayList<Notice>();
		List<Notice> mIsTopNoticeArray  = new ArrayList<Notice>();
		List<Notice> mIsNormalNoticeArray  = new ArrayList<Notice>();
		Notice notice = null;
		 
		 SAXReader reader = new SAXReader();
		 reader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		 document = reader.read(new ByteArrayInputStream(xml.getBytes()));  
		 Element rootElement = document.getRootElement();  
		 
			// This response wraps each notice in an item element instead of notice.
			Iterator<?> rootItr = rootElement.elementIterator("item");
			while (rootItr.hasNext()) {
				notice = new Notice();
				Element foo = (Element) rootItr.next();
				
				notice.setId(foo.elementText("id").toString());
				notice.setNoticeTitle(foo.elementText("title").toString());
				notice.setNoticeReleaseDate(foo.elementText("time").toString());
				notice.setNoticeIsTop(foo.elementText("istop").toString());
				// isnew is optional here; when absent the flag keeps its default of 0 and the
				// notice is treated as not new.
				if (foo.elementText("isnew")!=null) {
					notice.setNoticeIsNew(foo.elementText("isnew").toString());
				}
				notice.setNoticeSource(foo.elementText("lybm")!=null?foo.elementText("lybm").toString():"");
				
				classifyForNotice(mNoticeArray, mIsNewNoticeArray,
						mIsTopNoticeArray, mIsNormalNoticeArray, notice);
			}
		
			rootItr = rootElement.elementIterator("page");
			while (rootItr.hasNext()) {
				Element foo = (Element) rootItr.next();
				noticeArray.setPageSize(foo.elementText("sum").toString());
			}

			mNoticeArray = mergeForNoticeList(mNoticeArray, mIsNewNoticeArray,
					mIsTopNoticeArray, mIsNormalNoticeArray);
		
		noticeArray.setSize(mNoticeArray.size());
		noticeArray.setNoticeArrayList(mNoticeArray); 
		return noticeArray;
	}

	public static NoticeArray getEducNoticeList(String xml) throws DocumentException{
		Document doc = null;
		NoticeArray noticeArray = new NoticeArray();
		List<Notice> mNoticeArray  = new ArrayList<Notice>();
		List<Notice> mIsNewNoticeArray  = new ArrayList<Notice>();
		List<Notice> mIsTopNoticeArray  = new ArrayList<Notice>();
		List<Notice> mIsNormalNoticeArray  = new ArrayList<Notice>();
		Notice notice = null;
		
		SAXReader saxReader = new SAXReader();
		saxReader.setEntityResolver(NO_EXTERNAL_ENTITIES);
		doc = saxReader.read(new ByteArrayInputStream(xml.getBytes()));
		Iterator<?> rootItr = doc.getRootElement().elementIterator("row");
		while (rootItr.hasNext()) {
			// No istop or isnew is read, so both flags stay 0 and every notice lands in the normal
			// list; the merge therefore keeps document order.
			notice = new Notice();
			Element foo = (Element) rootItr.next();
			notice.setId(foo.elementText("id").toString());
			notice.setNoticeTitle(foo.elementText("ggbt").toString());
			notice.setNoticeReleaseDate(foo.elementText("fbsj").toString());
			notice.setNoticeSource(foo.elementText("fbdw")!=null?foo.elementText("fbdw").toString():"");
			classifyForNotice(mNoticeArray, mIsNewNoticeArray,
					mIsTopNoticeArray, mIsNormalNoticeArray, notice);
		}
		mNoticeArray = mergeForNoticeList(mNoticeArray, mIsNewNoticeArray,
				mIsTopNoticeArray, mIsNormalNoticeArray);
		// Paging is derived locally: with 12 rows both size and pageSize become 12.
		noticeArray.setSize(mNoticeArray.size());
		//教务接口数据未分页,那么默认pagesize的值等于size
		noticeArray.setPageSize(mNoticeArray.size());
		noticeArray.setNoticeArrayList(mNoticeArray);
		return noticeArray;
	}

	/**
	 * 通知公告通知分类
	 */
	private static void classifyForNotice(List<Notice> mNoticeArray,
			List<Notice> mIsNewNoticeArray, List<Notice> mIsTopNoticeArray,
			List<Notice> mIsNormalNoticeArray, Notice notice) {
		// Trace for A (new and top), B (top), C (new), D (neither), E (top) in document order: the
		// first list gets A, mIsNewNoticeArray gets B and E, mIsTopNoticeArray gets C, and the
		// normal list gets D, so merging yields A, B, E, C, D.
		if(notice.getNoticeIsNew() && notice.getNoticeIsTop()){
			mNoticeArray.add(notice);
		}else if(notice.getNoticeIsTop()){
			mIsNewNoticeArray.add(notice);
		}else if(notice.getNoticeIsNew()){
			mIsTopNoticeArray.add(notice);
		}else{
			mIsNormalNoticeArray.add(notice);
		}
	}

	/**
	 * Appends into the caller's first list in place and returns that same list; the size checks
	 * only skip calls that would add nothing.
	 */
	private static List<Notice> mergeForNoticeList(List<Notice> mNoticeArray,
			List<Notice> mIsNewNoticeArray, List<Notice> mIsTopNoticeArray,
			List<Notice> mIsNormalNoticeArray) {
		if(mIsNewNoticeArray.size()>0)mNoticeArray.addAll(mIsNewNoticeArray);
		if(mIsTopNoticeArray.size()>0)mNoticeArray.addAll(mIsTopNoticeArray);
		if(mIsNormalNoticeArray.size()>0)mNoticeArray.addAll(mIsNormalNoticeArray);
		return mNoticeArray;
	}

}
