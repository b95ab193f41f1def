/*
 * One recommended home-page entry with a link id, title, content, link address, type, thumbnail
 * path and source, plus the id and creation time inherited from IdTimeEntity. RecommendParser
 * fills the link fields for list entries, while RecommendInfoParser fills content and source for a
 * single entry.
 */
package com.belsario.business.mh.homepage.data;

import com.belsario.core.data.IdTimeEntity;
import com.belsario.core.utils.VariableUtil;

/**
 * @description：推荐数据对象
 * com.belsario.business.mh.homepage.data.RecommendData.java
 *
 */
public class RecommendData extends IdTimeEntity{

	private static final long serialVersionUID = 1L;
	// 关联标识linkId
	private String m_strLinkId;
	// title标题content内容
	private String m_strTitle;
	/**
	 * Unlike the m_str fields, content and source are stored without VariableUtil.stringFormat.
	 */
	private String mContent;
	// linkUrl链接地址
	private String m_strLinkUrl;
	// type类型
	private String m_strType;
	// 缩略图logoPath
	private String m_strLogoPath;
	// 推荐新闻数据来源
	private String mSource;
	
	public void setLinkId(String strLinkId)
	{
		// Each of the five m_str setters runs its value through VariableUtil.stringFormat before
		// storing it.
		this.m_strLinkId = VariableUtil.stringFormat(strLinkId);
	}
	public String getLinkId()
	{
		return this.m_strLinkId;
	}
	
	public void setTitle(String strTitle)
	{
		this.m_strTitle = VariableUtil.stringFormat(strTitle);
	}
	public String getTitle()
	{
		return this.m_strTitle;
	}
	
	public void setLinkUrl(String strLinkUrl)
	{
		this.m_strLinkUrl = VariableUtil.stringFormat(strLinkUrl);
	}
	public String getLinkUrl()
	{
		return this.m_strLinkUrl;
	}
	
	public void setType(String strType)
	{
		this.m_strType = VariableUtil.stringFormat(strType);
	}
	public String getType()
	{
		return this.m_strType;
	}
	
	public void setLogoPath(String strLogoPath)
	{
		this.m_strLogoPath = VariableUtil.stringFormat(strLogoPath);
	}
	public String getLogoPath()
	{
		return this.m_strLogoPath;
	}
	public String getContent() {
		return mContent;
	}
	public void setContent(String content) {
		// Stored exactly as given, so a missing CONTENT element leaves null.
		this.mContent = content;
	}
	public String getSource() {
		return mSource;
	}
	public void setSource(String source) {
		// Filled from the DATASOURCE element by RecommendInfoParser; RecommendParser never sets
		// it.
		this.mSource = source;
	}
}
