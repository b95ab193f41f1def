/*
 * Turns a server XML response into an Entry holding a list of TypeData notices. parse first calls
 * parseError, which runs parseMiddlewareError and then a format-specific error check chosen by
 * typeListDataParseMethod; a list parser runs only when that check reports success. The nested
 * NoticeListParser reads the XML with a dom4j SAXReader, builds one TypeData per notice element,
 * sorts them into buckets by their top/new flags and joins the buckets in a fixed order.
 * NoticeArray carries the list and page count, and AdapteNA puts only the list into the Entry. A
 * DocumentException from dom4j is swallowed, so the caller gets a null entry.
 */
package com.belsario.af.af_notice.parser;

import android.content.Context;

import com.belsario.af.Parser;
import com.belsario.af.af_notice.data.TypeData;
import com.belsario.core.utils.FileManager;
import com.belsario.core.utils.VariableUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class TypeDataParser extends Parser {

	/**	默认已标准格式("dpm_standard")解析栏目数据	*/
	public final static String TYPE_LIST_DATA_PARSE_METHOD_STANDARD = "dpm_standard";
	/**	使用OA数据解析方法解析栏目数据	*/
	public final static String TYPE_LIST_DATA_PARSE_METHOD_OA = "dpm_oa";
	/**	使用教务数据解析方法解析栏目数据	*/
	public final static String TYPE_LIST_DATA_PARSE_METHOD_JW = "dpm_jw";
	/**	使用平台数据解析方法解析栏目数据	*/
	public final static String TYPE_LIST_DATA_PARSE_METHOD_PT = "dpm_pt";
	/**	使用XG数据解析方法解析栏目数据	*/
	public final static String TYPE_LIST_DATA_PARSE_METHOD_XG = "dpm_xg";
	/**	使用YX数据解析方法解析栏目数据	*/
	public final static String TYPE_LIST_DATA_PARSE_METHOD_YX = "dpm_yx";
	/**	使用LX数据解析方法解析栏目数据	*/
	public final static String TYPE_LIST_DATA_PARSE_METHOD_LX = "dpm_lx";

	/**
	 * Read on every parse and parseError call to pick the error check and the list parser. A value
	 * that matches none of the dpm_ constants falls through to the standard path, which is the
	 * platform parser.
	 */
	private String typeListDataParseMethod = TYPE_LIST_DATA_PARSE_METHOD_STANDARD;
	/**
	 * Only parse reads this, passing it to FileManager.getTempM.
	 */
	Context mContext;
	
	public TypeDataParser(String firstLevelDataParseMethod, String secondeLevelDataParseMethod,Context context){
		this.mContext = context;
		typeListDataParseMethod = getTypeDataParseMethod(firstLevelDataParseMethod, secondeLevelDataParseMethod);		
	}
	
	/**
	 * 设置栏目数据解析方法
	 * @param typeListDataParseMethod
	 */
	public void setTypeDataParseMethod(String typeListDataParseMethod){
		// Replaces the method the constructor picked; it affects the next parse or parseError call
		// because both read the field each time.
		this.typeListDataParseMethod = typeListDataParseMethod;
	}
	
	/**
	 * 获得具体的数据解析方法名
	 * 当二级数据解析方法为空时，使用一级数据解析方法解析数据
	 * @param firstLevelDataParseMethod
	 * @param secondeLevelDataParseMethod
	 * @return
	 */
	public static String getTypeDataParseMethod(String firstLevelDataParseMethod,String secondeLevelDataParseMethod){
		String dpm = firstLevelDataParseMethod;
		// The second level wins when non-empty. ("dpm_oa", "dpm_jw") gives "dpm_jw", while
		// ("dpm_oa", null) or ("dpm_oa", "") gives "dpm_oa"; if both are null the result is null,
		// which later selects the standard path.
		if (secondeLevelDataParseMethod != null && !"".equals(secondeLevelDataParseMethod)){
			dpm = secondeLevelDataParseMethod;
		}
		return dpm;
	}
	
	@Override
	public Entry<TypeData> parse(String response) {
		Entry<TypeData> entry = null;
		// The error check must run before any list parsing. A null result or a failure entry is
		// returned as is, and the list parsers never see the response.
		Entry<?> errorEntry = parseError(response);
		if(errorEntry != null && errorEntry.isReponseSuccess()){
			// When FileManager.getTempM returns "1", this branch overrides typeListDataParseMethod
			// and always uses the platform list layout.
			if("1".equals(FileManager.getTempM(mContext))){
				entry = XBGYDX_NoticeListData_Parse(response);
			}else{
				if (TYPE_LIST_DATA_PARSE_METHOD_OA.equals(typeListDataParseMethod)) {
					entry = OA_NoticeListData_Parse(response);
				} else if (TYPE_LIST_DATA_PARSE_METHOD_JW.equals(typeListDataParseMethod)) {
					entry = JW_NoticeListData_Parse(response);
				} else if (TYPE_LIST_DATA_PARSE_METHOD_PT.equals(typeListDataParseMethod)) {
					entry = PT_NoticeListData_Parse(response);
				} else if (TYPE_LIST_DATA_PARSE_METHOD_XG.equals(typeListDataParseMethod)) {
					entry = XG_NoticeListData_Parse(response);
				} else if (TYPE_LIST_DATA_PARSE_METHOD_YX.equals(typeListDataParseMethod)) {
					entry = YX_NoticeListData_Parse(response);
				} else if (TYPE_LIST_DATA_PARSE_METHOD_LX.equals(typeListDataParseMethod)) {
					entry = LX_NoticeListData_Parse(response);
				} else {
					entry = STANDARD_NoticeListData_Parse(response);
				}
			}
			
			
		} else {
			// Unchecked cast. The shown error checks always build their failure entries with a
			// null entity, so nothing of the wrong type is read later; a null errorEntry is
			// returned as null.
			entry = (Entry<TypeData>) errorEntry;
		}

		return entry;
	}

	@Override
	protected Entry<?> parseError(String response) {
		Entry<?> entry = parseMiddlewareError(response);
		// The format-specific check runs only after the middleware check succeeded. Otherwise the
		// middleware entry, or null, is what parse receives.
		if(entry != null && entry.isReponseSuccess()){
			if(TYPE_LIST_DATA_PARSE_METHOD_OA.equals(typeListDataParseMethod)){
				entry = OA_NoticeListData_Error_Parse(response);
			} else if(TYPE_LIST_DATA_PARSE_METHOD_JW.equals(typeListDataParseMethod)){
				entry = JW_NoticeListData_Error_Parse(response);
			} else if(TYPE_LIST_DATA_PARSE_METHOD_PT.equals(typeListDataParseMethod)){
				entry = PT_NoticeListData_Error_Parse(response);
			}else if(TYPE_LIST_DATA_PARSE_METHOD_XG.equals(typeListDataParseMethod)){
				entry = XG_NoticeListData_Error_Parse(response);
			}else if(TYPE_LIST_DATA_PARSE_METHOD_YX.equals(typeListDataParseMethod)){
				entry = YX_NoticeListData_Error_Parse(response);
			}else if(TYPE_LIST_DATA_PARSE_METHOD_LX.equals(typeListDataParseMethod)){
				entry = LX_NoticeListData_Error_Parse(response);
			} else{
				entry = STANDARD_NoticeListData_Error_Parse(response);
			}	
		} 
		return entry;
	}

	/**
	 * 使用OA数据解析方法，解析通知公告栏目数据
	 * @param xml
	 * @return
	 */
	private Entry<TypeData> OA_NoticeListData_Parse(String xml){
		// OA responses share the platform layout, so both parsing and error checking delegate to
		// the PT methods.
		return PT_NoticeListData_Parse(xml);
	}
	
	/**
	 * 使用OA数据解析方法，解析通知公告栏目错误信息
	 * @param xml
	 * @return
	 */
	private Entry<?> OA_NoticeListData_Error_Parse(String xml){
		return PT_NoticeListData_Error_Parse(xml);
	}
	
	/**
	 * 使用教务数据解析方法，解析通知公告栏目数据
	 * @param xml
	 * @return
	 */
	private Entry<TypeData> JW_NoticeListData_Parse(String xml){
		Entry<TypeData> entry = null;
		
		try {			
			// A DocumentException leaves entry null. A row missing id, ggbt or fbsj makes
			// elementText return null and toString throw NullPointerException, which is not caught
			// here.
			NoticeArray noticeArray = NoticeListParser.getEducNoticeList(xml);
			entry = AdapteNA(noticeArray);	
		} catch (DocumentException e) {
		}
				
		return entry;
	}
	
	/**
	 * 使用教务数据解析方法，解析通知公告栏目错误信息
	 * @param xml
	 * @return
	 */
	private Entry<?> JW_NoticeListData_Error_Parse(String xml){
		Entry<?> e = null;
		// The JW check only tests for an empty body: empty or null yields failure code "1", and
		// anything else yields success code "0" without reading the XML.
		if(xml == null || "".equals(xml)){
			e = new Entry<Object>(false, "fail", "1", null);
		} else {
			e= new Entry<Object>(true, "ok", "0", null);
		}
		
		return e;
	}
	
	/** 
	 * 使用XBGY数据解析方法，解析通知公告栏目数据 
	 */
	private Entry<TypeData> XBGY_NoticeListData_Parse(String xml) {
		Entry<TypeData> entry = null;
		
		try {
			// Uses the same platform list parser as PT_NoticeListData_Parse.
			NoticeArray noticeArray = NoticeListParser.getPlatformNoticeList(xml);
			entry = AdapteNA(noticeArray);
		} catch (DocumentException e) {
		}
		return entry;
	}

	/**
	 * 使用平台数据解析方法，解析通知公告栏目数据
	 */
	private Entry<TypeData> PT_NoticeListData_Parse(String xml) {
		Entry<TypeData> entry = null;
		
		try {
			NoticeArray noticeArray = NoticeListParser.getPlatformNoticeList(xml);
			entry = AdapteNA(noticeArray);
		} catch (DocumentException e) {
		}
		
		return entry;
	}

	/**
	 * 使用平台数据解析方法，解析通知公告栏目错误信息
	 */
	private Entry<?> PT_NoticeListData_Error_Parse(String xml) {
		
		Entry<?> e = null;
		// Returns failure code "-1" for a null or empty body.
		if(xml == null || "".equals(xml)){
			e = new Entry<Object>(false, "连接超时！", "-1", null);
		} else {
			XmlParserUtil xpu = XmlParserUtil.New(xml);
			// If XmlParserUtil.New returns null, e stays null and parse passes that null on to its
			// caller.
			if(xpu != null ){
				Element root = xpu.getRootElement();
				// A root element named ResultInfo marks a server-side error, carrying its message
				// and code. Any other root counts as success with code "0".
				if(root != null && "ResultInfo".equals(root.getName())){
					String em = root.elementText("message");
					// A missing message or code child becomes "" so the entry never holds null
					// text.
					em = (em == null)?"":em;
					String ec = root.elementText("code");
					ec = (ec == null)?"":ec;
					e = new Entry<Object>(false, em, ec, null);
				} else {
					e = new Entry<Object>(true, "ok", "0", null);
				}
				// Releases the helper once the root has been read; root is not used after this.
				XmlParserUtil.Delete(xpu);
			} 
		}
		return e;
	}

	/**
	 * 使用XG数据解析方法，解析通知公告栏目数据
	 * @param xml
	 * @return
	 */
	private Entry<TypeData> XG_NoticeListData_Parse(String xml){
		return PT_NoticeListData_Parse(xml);
	}
		
	/**
	 * 使用XG数据解析方法，解析通知公告栏目错误信息
	 * @param xml
	 * @return
	 */
	private Entry<?> XG_NoticeListData_Error_Parse(String xml){
		return PT_NoticeListData_Error_Parse(xml);
	}
	
	/**
	 * 使用YX数据解析方法，解析通知公告栏目数据
	 * @param xml
	 * @return
	 */
	private Entry<TypeData> YX_NoticeListData_Parse(String xml){
		Entry<TypeData> entry = null;
		
		try {			
			// YX responses list notices as item elements rather than notice elements, so they use
			// a separate parser.
			NoticeArray noticeArray = NoticeListParser.getPlatformYXNoticeList(xml);
			entry = AdapteNA(noticeArray);	
		} catch (DocumentException e) {
		}
				
		return entry;
	}
		
	/**
	 * 使用YX数据解析方法，解析通知公告栏目错误信息
	 * @param xml
	 * @return
	 */
	private Entry<?> YX_NoticeListData_Error_Parse(String xml){
		return PT_NoticeListData_Error_Parse(xml);
	}
	
	/**
	 * 使用LX数据解析方法，解析通知公告栏目数据
	 * @param xml
	 * @return
	 */
	private Entry<TypeData> LX_NoticeListData_Parse(String xml){
		// LX responses share the YX layout for both parsing and error checking.
		return YX_NoticeListData_Parse(xml);
	}
	
	/**
	 * 使用LX数据解析方法，解析通知公告栏目错误信息
	 * @param xml
	 * @return
	 */
	private Entry<?> LX_NoticeListData_Error_Parse(String xml){
		return YX_NoticeListData_Error_Parse(xml);
	}
	
	
	/**
	 * 使用平台（标准格式）数据解析方法，解析通知公告栏目数据
	 */
	private Entry<TypeData> STANDARD_NoticeListData_Parse(String xml) {
		// The fallback for unknown or standard methods is the platform parser.
		return PT_NoticeListData_Parse(xml);
	}

	/**
	 * 使用平台（标准格式）数据解析方法，解析通知公告错误信息
	 * @param xml
	 * @return
	 */
	private Entry<?> STANDARD_NoticeListData_Error_Parse(String xml){
		return PT_NoticeListData_Error_Parse(xml);
	}
	
	
	/**
	 * 使用XBGYDX数据解析方法，解析通知公告栏目数据
	 * @param xml
	 * @return
	 */
	private Entry<TypeData> XBGYDX_NoticeListData_Parse(String xml){
		// Reached only through the getTempM "1" branch in parse.
		return XBGY_NoticeListData_Parse(xml);
	}
	
	/**
	 * 适配为通用的notice 即noticeArray
	 */
	private Entry<TypeData> AdapteNA(NoticeArray noticeArray) {
		// Page count, start and type id in the NoticeArray are dropped; only the notice list
		// reaches the Entry.
		Entry<TypeData> entry = new Entry<TypeData>();
		entry.setResponseSuccess(true);
		// The list is the copy made by setNoticeArrayList, so later changes to the parser's local
		// lists do not affect it.
		entry.setEntity(noticeArray.getNoticeArrayList());
		return entry;
	}

	/**
	 * 通知公告列表解析器
	 */
	private static class NoticeListParser {

		/**
		 * 关闭外部实体和外部DTD的加载，解析器不支持的特性忽略
		 */
		private static void disableExternalEntities(SAXReader reader) {
			// Turns off loading of external general entities, external parameter entities and
			// external DTDs before any document is read.
			String[] features = {
					"http://xml.org/sax/features/external-general-entities",
					"http://xml.org/sax/features/external-parameter-entities",
					"http://apache.org/xml/features/nonvalidating/load-external-dtd"};
			for (String feature : features) {
				try {
					// A reader that does not support a feature throws SAXException. It is ignored
					// so the remaining features are still applied.
					reader.setFeature(feature, false);
				} catch (SAXException e) {
				}
			}
		}

		public static NoticeArray getNoticeList(String xml) throws DocumentException {
			NoticeArray noticeArray = new NoticeArray();
			List<TypeData> list = new ArrayList<TypeData>();
			SAXReader reader = new SAXReader();
			disableExternalEntities(reader);
			
			// getBytes uses the platform default charset, and dom4j then decodes the bytes itself.
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
			Document doc = reader.read(stream);
			Element root = doc.getRootElement();
			Iterator<?> i = root.elementIterator("notice");
			while(i.hasNext()){
				TypeData notice = new TypeData();
				Element item = (Element)i.next();
				// id, title, time, istop and isnew are required here: a missing child gives null
				// and toString throws NullPointerException. Only lybm falls back to "".
				notice.setId(item.elementText("id").toString());
				notice.setNoticeTitle(item.elementText("title").toString());
				notice.setNoticeReleaseDate(item.elementText("time").toString());
				notice.setNoticeIsTop(item.elementText("istop").toString());
				notice.setNoticeIsNew(item.elementText("isnew").toString());
				notice.setNoticeSource((item.elementText("lybm") != null)?item.elementText("lybm").toString():"");
				list.add(notice);
			}
			// If there are several page elements the last sum wins; with none, pageSize keeps its
			// default of 0.
			i = root.elementIterator("page");
			while(i.hasNext()){
				noticeArray.setPageSize(((Element)i.next()).elementText("sum").toString());
			}		
			noticeArray.setSize(list.size());
			noticeArray.setNoticeArrayList(list);
			return noticeArray;
		}

		/**
		 * 平台数据解析方法 
		 * （使用解析考虑了公告条目是否有 新闻/置顶 的属性及为将属性由公告条目的获取数据）
		 */
		public static NoticeArray getPlatformNoticeList(String xml) throws DocumentException {
			NoticeArray noticeArray = new NoticeArray();
			// result first receives notices that are both top and new. The three lists below are
			// filled by classifyForNotice and appended to result in mergeForNoticeList.
			List<TypeData> result = new ArrayList<TypeData>();
			//公告所带属性种类的四中排序模型(常规模型指没有(没有置顶/没有新闻)属性的类型)
			List<TypeData> isNewList = new ArrayList<TypeData>();
			List<TypeData> isTopList = new ArrayList<TypeData>();
			List<TypeData> isNormalList = new ArrayList<TypeData>();
			
			SAXReader reader = new SAXReader();
			disableExternalEntities(reader);
			
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
			Document doc = reader.read(stream);
			Element root = doc.getRootElement();
			Iterator<?> i = root.elementIterator("notice");
			while(i.hasNext()){
				TypeData notice = new TypeData();
				Element item = (Element)i.next();
				// Unlike getNoticeList, every child here is optional, and a missing one becomes
				// "".
				notice.setId((item.elementText("id") != null)?item.elementText("id").toString():"");
				notice.setNoticeTitle((item.elementText("title") != null)?item.elementText("title").toString():"");
				notice.setNoticeReleaseDate((item.elementText("time") != null)?item.elementText("time").toString():"");
				notice.setNoticeIsTop((item.elementText("istop") != null) ? item.elementText("istop").toString() : "");
				notice.setNoticeIsNew((item.elementText("isnew") != null)?item.elementText("isnew").toString():"");			
				notice.setNoticeSource((item.elementText("lybm") != null)?item.elementText("lybm").toString():"");
				classifyForNotice(result, isNewList, isTopList, isNormalList,notice);
			}
			
			i = root.elementIterator("page");
			while(i.hasNext()){
				// A page element without a sum child throws NullPointerException.
				noticeArray.setPageSize(((Element)i.next()).elementText("sum").toString());
			}

			//按照(置顶/新闻)属性的优先级排序(置顶新排在最上，置顶(没新闻)最更新时间最新，新闻(没置顶)其次，普通按时间的排列最后)
			result = mergeForNoticeList(result, isNewList, isTopList,isNormalList);
			noticeArray.setSize(result.size());
			noticeArray.setNoticeArrayList(result);
			return noticeArray;
		}
		
		/**
		 * 平台数据解析方法 
		 * （使用解析考虑了公告条目是否有 新闻/置顶 的属性及为将属性由公告条目的获取数据）
		 */
		public static NoticeArray getPlatformYXNoticeList(String xml) throws DocumentException {
			NoticeArray noticeArray = new NoticeArray();
			List<TypeData> result = new ArrayList<TypeData>();
			//公告所带属性种类的四中排序模型(常规模型指没有(没有置顶/没有新闻)属性的类型)
			List<TypeData> isNewList = new ArrayList<TypeData>();
			List<TypeData> isTopList = new ArrayList<TypeData>();
			List<TypeData> isNormalList = new ArrayList<TypeData>();
			
			SAXReader reader = new SAXReader();
			disableExternalEntities(reader);
			
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
			Document doc = reader.read(stream);
			Element root = doc.getRootElement();
			// Notices are read from item elements.
			Iterator<?> i = root.elementIterator("item");
			while(i.hasNext()){
				TypeData notice = new TypeData();
				Element item = (Element)i.next();
				// id, title, time and istop must be present or toString throws
				// NullPointerException.
				notice.setId(item.elementText("id").toString());
				notice.setNoticeTitle(item.elementText("title").toString());
				notice.setNoticeReleaseDate(item.elementText("time").toString());
				notice.setNoticeIsTop(item.elementText("istop").toString());
				// isnew is optional; when absent the TypeData keeps whatever default it was
				// constructed with.
				if(item.elementText("isnew")!=null){
					notice.setNoticeIsNew(item.elementText("isnew").toString());
				}			
				notice.setNoticeSource((item.elementText("lybm") != null)?item.elementText("lybm").toString():"");
				classifyForNotice(result, isNewList, isTopList, isNormalList,notice);
			}
			
			i = root.elementIterator("page");
			while(i.hasNext()){
				noticeArray.setPageSize(((Element)i.next()).elementText("sum").toString());
			}

			//按照(置顶/新闻)属性的优先级排序(置顶新排在最上，置顶(没新闻)最更新时间最新，新闻(没置顶)其次，普通按时间的排列最后)
			result = mergeForNoticeList(result, isNewList, isTopList,isNormalList);
			noticeArray.setSize(result.size());
			noticeArray.setNoticeArrayList(result);
			return noticeArray;
		}
		
		
		/** 
		 * 教务数据解析方法 
		 * （教务数据没有新闻属性）
		 */
		public static NoticeArray getEducNoticeList(String xml) throws DocumentException {
			NoticeArray noticeArray = new NoticeArray();
			List<TypeData> result = new ArrayList<TypeData>();
			List<TypeData> isNewList = new ArrayList<TypeData>();
			List<TypeData> isTopList = new ArrayList<TypeData>();
			List<TypeData> isNormalList = new ArrayList<TypeData>();
			
			SAXReader reader = new SAXReader();
			disableExternalEntities(reader);
			
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
			Document doc = reader.read(stream);
			Element root = doc.getRootElement();
			// Reads row elements and uses the ggbt, fbsj and fbdw children for title, date and
			// source. Because isnew is never set, classification uses TypeData's default for it.
			Iterator<?> i = root.elementIterator("row");
			while(i.hasNext()){
				TypeData notice = new TypeData();
				Element item = (Element)i.next();
				notice.setId(item.elementText("id").toString());
				notice.setNoticeTitle(item.elementText("ggbt").toString());
				notice.setNoticeReleaseDate(item.elementText("fbsj").toString());
				notice.setNoticeIsTop((item.elementText("istop") != null) ? item.elementText("istop").toString() : "");
				notice.setNoticeSource((item.elementText("fbdw") != null)?item.elementText("fbdw").toString():"");
				classifyForNotice(result, isNewList, isTopList, isNormalList,notice);
			}
			result = mergeForNoticeList(result, isNewList, isTopList,isNormalList);
			noticeArray.setSize(result.size());
			// There is no page element in this layout, so the page size is the row count. For
			// example, 12 rows give pageSize 12.
			noticeArray.setPageSize(result.size());
			noticeArray.setNoticeArrayList(result);
			return noticeArray;
		}
		
		/**
		 * 有置顶和新闻属性的分类（有新有顶，没新有顶，有新没顶，和都没有的）
		 * @param result
		 * @param isNewList
		 * @param isTopList
		 * @param isNormalList
		 * @param notice
		 */
		private static void classifyForNotice(List<TypeData> result,List<TypeData> isNewList,List<TypeData> isTopList,List<TypeData> isNormalList,TypeData notice){
			// Top-and-new notices go straight into result. Top-only notices go into the list named
			// isNewList, new-only notices into the list named isTopList, and the rest into
			// isNormalList.
			if(notice.getNoticeIsNew() && notice.getNoticeIsTop()){
				result.add(notice);
			} else if(notice.getNoticeIsTop()){
				isNewList.add(notice);
			} else if(notice.getNoticeIsNew()){
				isTopList.add(notice);
			} else {
				isNormalList.add(notice);
			}
		}
		
		/**
		 * 按照(置顶/新闻)属性的优先级 合并 有新有顶、没新有顶和有新没顶、(普通)三中属性进行排序(置顶新排在最上，置顶(没新闻)最更新时间最新，新闻(没置顶)其次，普通按时间的排列最后)
		 * @param result
		 * @param isNewList
		 * @param isTopList
		 * @param isNormalList
		 * @return
		 */
		private static List<TypeData> mergeForNoticeList(List<TypeData> result,List<TypeData> isNewList,List<TypeData> isTopList,List<TypeData> isNormalList){
			// Appends in the order result, isNewList, isTopList, isNormalList, keeping document
			// order within each. Notices A (top+new), B (plain), C (top), D (new) in that order
			// come out as A, C, D, B.
			if(isNewList.size() > 0){
				result.addAll(isNewList);
			}
			if(isTopList.size() > 0){
				result.addAll(isTopList);
			}
			if(isNormalList.size() > 0){
				result.addAll(isNormalList);			
			}
			return result;
		}
	}
	
	/**
	 * 通知公告列表
	 */
	private static class NoticeArray {
		/**
		 * Null until setNoticeArrayList or addNoticeArray is given a list.
		 */
		private List<TypeData> noticeList;
		private int start;
		private int size;
		private int pageSize;
		private String typeId;
		private boolean isCacheData;
		/**
		 * 追加另一页的公告
		 * @param array
		 */
		public void addNoticeArray(NoticeArray array){
			if(array!=null){
				List<TypeData> list = array.getNoticeArrayList();
				if(noticeList==null){
					noticeList = new ArrayList<TypeData>();
				}
				for(int i=0;i<list.size();i++){
					noticeList.add(list.get(i));
				}
				// Overwrites size with the other page's count rather than adding it. getSize
				// ignores this field anyway and counts noticeList.
				size = array.getSize();
			}
		}
		
		public boolean isNextPage(){
			// start is compared against pageSize, so more pages remain while start is below it.
			// isFristPage treats 1 as the first page.
			return (this.start < this.getPageSize());
		}
		
		public boolean isFristPage(){
			return this.start == 1;
		}
		
		public boolean isLastPage(){
			return (this.start == this.pageSize);
		}
		
		public int getStart(){
			return start;
		}
		
		public void setStart(int start){
			this.start = start;
		}
		
		public int getSize(){
			// Returns the real list length, or 0 before any list is set, not the size field.
			return noticeList!=null?noticeList.size():0;
		}
		
		public void setSize(int size){
			// Adds to the current size. A new NoticeArray starts at 0, so the single call in each
			// parser makes it equal to the list length.
			this.size+=size;
		}
		
		public void setSize(String size){
			this.size += VariableUtil.stringToInteger(size);
		}
		
		public int getPageSize(){
			return pageSize;
		}
		
		public void setPageSize(int pageSize){
			this.pageSize =pageSize;
		}
		
		public void setPageSize(String pageSize){
			this.pageSize = VariableUtil.stringToInteger(pageSize);
		}
		
		public List<TypeData> getNoticeArrayList(){
			return noticeList;
		}
		
		public void setNoticeArrayList(List<TypeData> noticeList){
			if(noticeList!=null){
				// Stores a copy. A null argument leaves the existing list untouched.
				this.noticeList = new ArrayList<TypeData>(noticeList);
			}
		}
		
		public String getNoticeListTypeId(){
			return typeId;
		}
				
		public void setNoticeListTypeId(String typeId){
			this.typeId = typeId;
		}
		
		public boolean isCacheData() {
			return isCacheData;
		}

		public void setCacheData(boolean isCacheData) {
			this.isCacheData = isCacheData;
		}

	}
	
}
