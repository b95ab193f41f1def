/*
 * One news item with title, content, image path, source and author, on top of the id and creation
 * time inherited from IdTimeEntity; NewsInfoParser and NewsListParser fill it from XML.
 */
package com.belsario.business.mh.homepage.data;

import com.belsario.core.data.IdTimeEntity;
import com.belsario.core.utils.VariableUtil;

/**
 * 新闻对象
 *
 */
public class News extends IdTimeEntity{
	
	private static final long serialVersionUID = 1L;
	private String title;//标题
	private String content;//内容
	private String logoPath;//图片Url
	private String dataSource;//数据来源
	private String dataSourceUrl;//数据来源地址
	private String author;//作者
	private String introduce;//简介
	private String url;//地址
	
	/**
	 * Static accessor for the serialization id declared above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String getUrl() {
		return url;
	}
	/**
	 * The url is stored as given, while the other text setters pass their value through
	 * VariableUtil.stringFormat first.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = VariableUtil.stringFormat(title);
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = VariableUtil.stringFormat(content);
	}
	public String getLogoPath() {
		return logoPath;
	}
	public void setLogoPath(String logoPath) {
		this.logoPath = VariableUtil.stringFormat(logoPath);
	}
	public String getDataSource() {
		// The only getter that replaces null with an empty string; the other getters return null
		// for any field that was never set.
		return dataSource == null ? "" : dataSource;
	}
	public void setDataSource(String dataSource) {
		this.dataSource = VariableUtil.stringFormat(dataSource);
	}
	public String getDataSourceUrl() {
		return dataSourceUrl;
	}
	public void setDataSourceUrl(String dataSourceUrl) {
		this.dataSourceUrl = VariableUtil.stringFormat(dataSourceUrl);
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = VariableUtil.stringFormat(author);
	}
	public void setIntroduce(String introduce) {
		// The introduction is filled by NewsListParser but not by NewsInfoParser, so it stays null
		// on items built there.
		this.introduce = VariableUtil.stringFormat(introduce);
	}
	public String getIntroduce() {
		return introduce;
	}

}
