package com.belsario.minuts.bussiness.minuts.data;

import java.io.Serializable;

/**
 * A note in the list. contentFlag: "1" text, "2" picture, "3" both; memoPath: where its text
 * file is fetched from.
 */
public class MinutsListBean implements Serializable {
	public String memoTitle;
	public String createTime;
	public String contentFlag;
	public String catalogColor;
	public String memoCatalogId;
	public String memoCatalogName;
	/**
	 * The detail screen uses the part after the last '/' as its local file name.
	 */
	public String memoPath;
	public boolean isSelect;
}
