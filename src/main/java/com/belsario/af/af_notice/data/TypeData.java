package com.belsario.af.af_notice.data;

import com.belsario.core.data.IdTimeEntity;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**  
 * 信息数据, 主要用于存储信息数据的id title source date content isNew isTop等
 */
public class TypeData extends IdTimeEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/** title 	: 标题 */
	private String title = null;
	/** source 	: 来源（发布人） */
	private String source = null;
	/** date 	: 日期 */
	private String date = null;
	/** content 	: 信息内容 */
	private String content = null;
	/** isNew 	: 是否是新公告 */
	private int isNew = 0;
	/** isTop 	: 是否是置顶公告 */
	private int isTop = 0;
	/** attNames 	: 附件名称 */
	private String[] attNames;
	/** attIds 	: 附件Id */
	private String[] attIds;
	/** attSizes 	: 附件大小 */
	private String[] attSizes;
	/** 构造 */
	public TypeData(String id, String title, String source, String date, String content, int isNew,
			        int isTop) {
		setId(id);
		this.title = title;
		this.source = source;
		this.date = date;
		this.content = content;
		this.isNew = isNew;
		this.isTop = isTop;
	}
	/** 不带参数构造 */
	public TypeData() {
		// All text fields start empty rather than null.
		this("", "", "", "" ,"" ,0, 0);
	}
	/** @parameter param 公告标题  */
	public String getNoticeTitle() {
		// Only the title getter substitutes an empty string for null; the other getters can return
		// null.
		return title != null? title : ""; 
	}
	/** @parameter param 公告标题  */
	public void setNoticeTitle(String title) {
		// Full-width parentheses become ASCII ones. A null title throws here.
		this.title = title.replace("（", "(").replace("）", ")");
	}
	/** @parameter param 公告来源 */
	public String getNoticeSource() {
		return source;
	}
	/** @parameter param 公告来源 */
	public void setNoticeSource(String source) {
		this.source = source;
	}
	/** @parameter param 公告发布时间 */
	public String getNoticeReleaseDate() {
		return date;
	}
	/** @parameter param 公告发布时间 */
	public void setNoticeReleaseDate(String date) {
		// Keeps only the part before the first space, so "2015-01-01 11:11" is stored as
		// "2015-01-01". A null date throws.
		this.date = date.split(" ")[0];
	}
	/** @parameter param 公告内容 */
	public String getNoticeContent() {
		return content;
	}
	/** @parameter param 公告内容 */
	public void setNoticeContent(String content) {
		this.content = content;
	}
	/** @parameter param 是否是最新公告 */
	public boolean getNoticeIsNew() {
		// Only the value 1 means new, while any positive isTop means top.
		return isNew == 1 ? true : false;
	}
	/** @parameter param 是否是最新公告 */
	public void setNoticeIsNew(int isNew) {
		this.isNew = isNew;
	}
	public void setNoticeIsNew(String isNew) {
		// The string is converted by VariableUtil.stringToInteger.
		this.isNew = VariableUtil.stringToInteger(isNew);
	}
	/** @parameter param 是否是置顶公告 */
	public boolean getNoticeIsTop() {
		return isTop > 0 ? true : false;
	}
	/** @parameter param 是否是置顶公告 */
	public void setNoticeIsTop(int isTop) {
		this.isTop = isTop;
	}
	public void setNoticeIsTop(String isTop) {
		this.isTop = VariableUtil.stringToInteger(isTop);
	}
	/** @parameter param 附件名称(公告型) */
	public String[] getAttNames() {
		return attNames;
	}
	/** @parameter param 附件名称(公告型) */
	public void setAttNames(String attNames) {
		// 解析附件名称.
		this.attNames = VariableUtil.stringSplitToArray(attNames, "\\|");
		// Logs the raw input string, not the array length.
		Logger.print("setAttNames", "length = " + attNames);
	}
	/** @parameter param 附件Id(公告型) */
	public String[] getAttIds() {
		return attIds;
	}
	/** @parameter param 附件Id(公告型) */
	public void setAttIds(String attIds) {
		// A null input leaves the previous ids in place.
		if (attIds != null) this.attIds = VariableUtil.stringFormat(attIds).split(",");
	}
	/** @parameter param 公告附件大小(公告型) */
	public String[] getAttSizes() {
		return attSizes;
	}
	/** @parameter param 公告附件大小(公告型) */
	public void setAttSizes(String attSizes) {
		// Sizes are comma separated after trimming. A null input throws.
		this.attSizes = attSizes.trim().split(",");
	}
	
	/** 获得测试数据 
	 * @param tag        标签. 用于标识某个数据集
	 * @param totalpage  总页数
	 * @param pageindex  页索引 
	 * @param pagesize   页大小 
	 * @return noticeList  */
	public static List<TypeData> getTestData(String tag, int totalpage, int pageindex, int pagesize) {
		String strTitle = tag + "_"
				  		+ "page-" + String.valueOf(pageindex)
				 		+ "_pagesize-" + String.valueOf(pagesize);
		String strSource = "testdata_source";
		String strDate = "20150101111111";
		String strContent = "testdata_content";
		int iIsNew = 0;
		int iIsTop = 0;
		// On the last page three fewer items are produced, to simulate a short final page. A
		// pagesize of 3 or less then yields an empty list.
		if (pageindex == totalpage - 1) pagesize -= 3;
		List<TypeData> list = new ArrayList<TypeData>();
		for (int i = 0; i < pagesize; i ++) {
			TypeData tmp = new TypeData();
			tmp.title = strTitle;
			tmp.source = strSource;
			tmp.date = strDate;
			tmp.content = strContent;
			tmp.isNew = iIsNew;
			tmp.isTop = iIsTop;
			list.add(tmp);
		}
		return list;
	}
	/** 获得 TypeData 的id列表 */
	public static String[] getIdArray(List<TypeData> noticeList) {
		// A null list gives an empty array, never null.
		if(noticeList == null) return new String[0];
		int size = noticeList.size();
		String[] ids = new String[size];
		for(int i = 0; i < size; i++) {
			TypeData o = noticeList.get(i);
			// Null entries leave a null id at their position, so the array always matches the list
			// size and order.
			if(o != null) ids[i] = o.getId();
		}
		return ids;
	}
}
