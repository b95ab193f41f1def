/*
 * Holds one list style entry as an address and a color string, filled from a zt element's zturl
 * and ztys text, either of which may be null.
 */
package com.belsario.vote.business.vote.data;

/**
 * 投票列表样式的实体类
 * 
 */
public class VoteTheme {
	private String ThemeURL;
	private String voteThemeColor;

	public VoteTheme(String themeURL, String voteThemeColor) {

		this.ThemeURL = themeURL;
		this.voteThemeColor = voteThemeColor;

	}

	public String getThemeURL() {
		return ThemeURL;
	}

	public void setThemeURL(String themeURL) {
		ThemeURL = themeURL;
	}

	public String getVoteThemeColor() {
		return voteThemeColor;
	}

	public void setVoteThemeColor(String voteThemeColor) {
		this.voteThemeColor = voteThemeColor;
	}

}
