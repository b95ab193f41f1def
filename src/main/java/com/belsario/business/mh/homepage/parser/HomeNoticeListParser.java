/*
 * Turns notice-list XML into a HomeNoticeArray in three variants. getNoticeList keeps document
 * order and reads the page total from a page element. The platform and educational variants sort
 * each notice into one of four buckets through classifyForNotice, then join the buckets with
 * mergeForNoticeList. The educational variant reads differently named row elements and uses the
 * item count as its page count.
 */
package com.belsario.business.mh.homepage.parser;

import com.belsario.business.mh.homepage.data.HomeNoticeArray;
import com.belsario.notice.business.notice.data.Notice;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * 
 * 
 * 公告列表解析器
 * 
 */

public class HomeNoticeListParser {
	

	/**
	 * Builds one Notice per notice element in document order and reads the page total from the
	 * page/sum element.
	 */
	public static HomeNoticeArray getNoticeList(String xml) throws DocumentException {
		
		HomeNoticeArray noticeArray = new HomeNoticeArray();
		List<Notice> list = new ArrayList<Notice>();
		// 读取并解析XML文档
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		// getBytes() uses the platform default charset, unlike NewsListParser, which asks for
		// UTF-8.
		ByteArrayInputStream domLiXml = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(domLiXml);
		Element root = doc.getRootElement();
		
		// The id, title, time, istop and isnew children are required: elementText returns null for
		// a missing child and the toString call then throws, while lybm is checked first and
		// defaults to an empty string.
		for (Iterator i = root.elementIterator("notice"); i.hasNext();) {
			Notice notice = new Notice();
			Element foo = (Element) i.next();
			// 唯一标识
			notice.setId(foo.elementText("id").toString());
			// 标题
			notice.setNoticeTitle(foo.elementText("title").toString());
			// FBSJ时间
			notice.setNoticeReleaseDate(foo.elementText("time").toString());
			//istop
			notice.setNoticeIsTop(foo.elementText("istop").toString());
			//isnew
			notice.setNoticeIsNew(foo.elementText("isnew").toString());
			//数据来源
			notice.setNoticeSource(foo.elementText("lybm")!=null ? foo.elementText("lybm").toString():"");
			list.add(notice);
		}
		//页数总量
		for (Iterator i = root.elementIterator("page"); i.hasNext();) {
			Element foo = (Element) i.next();
			// If several page elements occur, the last one's sum wins; the text goes through
			// VariableUtil.stringToInteger.
			noticeArray.setPageSize(foo.elementText("sum").toString());
		}
		// setSize adds to the fresh object's zero, so the field ends up equal to the item count.
		noticeArray.setSize(list.size());
		noticeArray.setNoticeArrayList(list);
		return noticeArray;
	}
	
    /**
     * 解析移动平台数据
     * @param xml
     * @return
     * @throws DocumentException
     */
	public static HomeNoticeArray getPlatformNoticeList(String xml) throws DocumentException {

		HomeNoticeArray noticeArray = new HomeNoticeArray();
		List<Notice> list = new ArrayList<Notice>();
		List<Notice> isNewList = new ArrayList<Notice>();
		List<Notice> isTopList = new ArrayList<Notice>();
		List<Notice> isOtherList = new ArrayList<Notice>();
		// 读取并解析XML文档
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		ByteArrayInputStream domLiXml = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(domLiXml);
		Element root = doc.getRootElement();

		for (Iterator i = root.elementIterator("notice"); i.hasNext();) {
			Notice notice = new Notice();
			Element foo = (Element) i.next();
			// 唯一标识
			notice.setId(foo.elementText("id").toString());
			// 标题
			notice.setNoticeTitle(foo.elementText("title").toString());
			// FBSJ时间
			notice.setNoticeReleaseDate(foo.elementText("time").toString());
			// istop
			notice.setNoticeIsTop(foo.elementText("istop").toString());
			// isnew
			notice.setNoticeIsNew(foo.elementText("isnew").toString());
			//数据来源
			notice.setNoticeSource(foo.elementText("lybm")!=null ? foo.elementText("lybm").toString():"");
			// Instead of adding to the list directly, each notice is routed into one bucket by its
			// new and top flags.
			classifyForNotice(list, isNewList, isTopList, isOtherList, notice);
		}
		
		//页数总量
		for (Iterator i = root.elementIterator("page"); i.hasNext();) {
			Element foo = (Element) i.next();
			noticeArray.setPageSize(foo.elementText("sum").toString());
		}
		
		// Example: notices A (neither flag), B (new), C (top) and D (new and top), read in that
		// order, come out as D, B, C, A.
		list = mergeForNoticeList(list, isNewList, isTopList, isOtherList);
		noticeArray.setSize(list.size());
		noticeArray.setNoticeArrayList(list);
		return noticeArray;
	}
	
    /**
     * 解析教务新闻
     * @param xml
     * @return
     * @throws DocumentException
     */
	public static HomeNoticeArray getEducNoticeList(String xml) throws DocumentException {

		HomeNoticeArray noticeArray = new HomeNoticeArray();
		List<Notice> list = new ArrayList<Notice>();
		List<Notice> isNewList = new ArrayList<Notice>();
		List<Notice> isTopList = new ArrayList<Notice>();
		List<Notice> isOtherList = new ArrayList<Notice>();
		// 读取并解析XML文档
		SAXReader reader = new SAXReader();
		// 不加载外部实体
		reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		ByteArrayInputStream domLiXml = new ByteArrayInputStream(xml.getBytes());
		Document doc = reader.read(domLiXml);
		Element root = doc.getRootElement();

		// Reads row elements with ggbt, fbsj and fbdw children, and never sets the istop or isnew
		// flags, so the bucket each row lands in depends on Notice's own defaults.
		for (Iterator i = root.elementIterator("row"); i.hasNext();) {
			Notice notice = new Notice();
			Element foo = (Element) i.next();
			// 唯一标识
			notice.setId(foo.elementText("id").toString());
			// 标题
			notice.setNoticeTitle(foo.elementText("ggbt").toString());
			// 发布时间
			notice.setNoticeReleaseDate(foo.elementText("fbsj").toString());
			// 发布单位
			notice.setNoticeSource(foo.elementText("fbdw")!=null ? foo.elementText("fbdw").toString():"");
			classifyForNotice(list, isNewList, isTopList, isOtherList, notice);
		}
		
		// The same merge as the platform variant, so rows keep document order within each bucket.
		list = mergeForNoticeList(list, isNewList, isTopList, isOtherList);
		noticeArray.setSize(list.size());
		// 页数总量
		noticeArray.setPageSize(list.size());
		noticeArray.setNoticeArrayList(list);
		
		return noticeArray;
	}
		
	/**
	 * Sorts one notice by its flags: both flags go straight into the result list, new only into
	 * isNewList, top only into isTopList, and everything else into isOtherList.
	 */
	private static void classifyForNotice(List<Notice> list,
			List<Notice> isNewList, List<Notice> isTopList,
			List<Notice> isOtherList, Notice notice) {
		
		if (notice.getNoticeIsNew() && notice.getNoticeIsTop()) {
			// 既有最新标识，又有置顶标识，排在所有数据前面
			list.add(notice);
		} else if (notice.getNoticeIsNew()) {
			// 有最新标识，数据居首（除“既是最新又是置顶”数据之外）
			isNewList.add(notice);
		} else if (notice.getNoticeIsTop()) {
			// 有置顶标识，
			isTopList.add(notice);
		} else {
			// 其他类型数据，保持原有顺序
			isOtherList.add(notice);
		}
	}
	
	/**
	 * Appends the buckets in the order new, top, other onto the same list that already holds the
	 * both-flag notices, and returns that list itself rather than a copy.
	 */
	private static List<Notice> mergeForNoticeList(List<Notice> list, List<Notice> isNewList, 
			List<Notice> isTopList, List<Notice> isOtherList) {
		
		if (isNewList.size() > 0){
			list.addAll(isNewList);
		}
		
		if(isTopList.size() > 0){
			list.addAll(isTopList);
		}
		
		if (isOtherList.size() > 0) {
			list.addAll(isOtherList);
		}
		return list;
	}

}
