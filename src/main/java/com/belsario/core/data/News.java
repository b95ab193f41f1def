/*
 * News item entity that adds title, content, logo path, data source, data source URL, author and
 * summary strings to the inherited id and times. Every setter stores its value through
 * VariableUtil.stringFormat, and only getDataSource guards against a null field.
 */
package com.belsario.core.data;

import com.belsario.core.utils.VariableUtil;

/**
 * @说明：新闻实体封装类
 * 
 */
public class News extends IdTimeEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * Static accessor for serialVersionUID, which stays 1L; changing it makes earlier serialized
	 * News objects fail to deserialize.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	//标题
	private String title;
	//内容
	private String content;
	//图标
	private String logoPath;
	//数据源
	private String dataSource;
	//数据源的路径
	private String dataSourceUrl;
	//作者
	private String author;
	//内容摘要
	private String introduce;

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
		// Returns "" when the field is null, e.g. when setDataSource was never called, so callers
		// can compare or concatenate without a null check.
		return dataSource == null ? ("") : dataSource;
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
		this.introduce = VariableUtil.stringFormat(introduce);
	}

	public String getIntroduce() {
		return introduce;
	}
}
