/*
 * Holds one notice's fields and its attachment lists. They are filled either by a constructor or
 * by the setters that the XML parsers call one field at a time. Several setters normalise input on
 * the way in: the title swaps full-width parentheses for ASCII ones, the release date keeps only
 * the text before the first space, the two flag setters accept numeric strings, and the three
 * attachment setters split one delimited string into an array. The three attachment arrays are set
 * independently, so nothing here keeps their lengths in step.
 */
package com.belsario.notice.business.notice.data;

import com.belsario.core.data.IdTimeEntity;
import com.belsario.core.utils.Logger;
import com.belsario.core.utils.VariableUtil;

import java.io.Serializable;

public class Notice extends IdTimeEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String[] attNames;
	private String[] attIds;
	private String[] attSizes;
	private String title = null;
	private String source = null;
	private String date = null;
	private String content = null;
	private int isNew = 0;
	private int isTop = 0;
	private String noticetype;

	public Notice(String title, String source, String date, String content,
			int isNew, int isTop, String[] attNames, String[] attIds,
			String[] attSizes) {
		super();
		this.setId("");
		this.title = title;
		this.source = source;
		this.date = date;
		this.content = content;
		this.isNew = isNew;
		this.isTop = isTop;
		this.attNames = attNames;
		this.attIds = attIds;
		this.attSizes = attSizes;
	}

	public Notice(String id, String title, String source, String date,
			String content, int isNew, int isTop) {
		super();
		this.setId(id);
		this.title = title;
		this.source = source;
		this.date = date;
		this.content = content;
		this.isNew = isNew;
		this.isTop = isTop;
	}

	public Notice() {
		// Every text field starts as an empty string and both flags as 0, while the attachment
		// arrays and the type stay null until their setters run.
		this("", "", "", "", "", 0, 0);
	}

	public String getNoticeTitle() {
		// Only the title getter turns null into an empty string; the other getters return whatever
		// was stored, null included.
		if (title == null) {
			return "";
		}
		return title;
	}

	public void setNoticeTitle(String title) {
		String alltitle = title == null ? null : title.replace("（", "(").replace("）", ")");
		this.title = alltitle;
	}

	public String getNoticeSource() {
		return source;
	}

	public void setNoticeSource(String source) {
		this.source = source;
	}

	public String getNoticeReleaseDate() {
		return date;
	}

	public void setNoticeReleaseDate(String date) {
		// For "a b" the stored date is "a"; input with no space is kept whole, and an empty string
		// stays empty.
		this.date = date == null ? null : date.split(" ")[0];
	}

	public String getNoticeContent() {
		return content;
	}

	public void setNoticeContent(String content) {
		this.content = content;
	}

	public boolean getNoticeIsNew() {
		// Only exactly 1 counts as new, whereas the top flag below treats any positive value as
		// set, so a stored 2 is top but not new.
		return isNew == 1;
	}

	public void setNoticeIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setNoticeIsNew(String isNew) {
		this.isNew = VariableUtil.stringToInteger(isNew);
	}

	public boolean getNoticeIsTop() {
		return isTop > 0;
	}

	public void setNoticeIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setNoticeIsTop(String isTop) {
		this.isTop = VariableUtil.stringToInteger(isTop);
	}

	public String[] getAttNames() {
		return attNames;
	}

	public void setAttNames(String attNames) {
		// The pipe is escaped because split takes a regular expression; the education detail
		// parser turns commas into pipes before calling this.
		this.attNames = VariableUtil.stringSplitToArray(attNames, "\\|");
		Logger.print("setAttNames", "length = " + attNames);
	}

	public String[] getAttIds() {
		return attIds;
	}

	public void setAttIds(String attIds) {
		if (attIds != null) {
			this.attIds = VariableUtil.stringFormat(attIds).split(",");
		}
	}

	public String[] getAttSizes() {
		return attSizes;
	}

	public void setAttSizes(String attSizes) {
		// Unlike setAttIds there is no null check, so a null argument throws; the parsers pass ""
		// instead, which yields a one-element array holding an empty string.
		this.attSizes = attSizes.trim().split(",");
	}

	public String getNoticetype() {
		return noticetype;
	}

	public void setNoticetype(String noticetype) {
		this.noticetype = noticetype;
	}

}
