package com.belsario.affairs.business.affairs.data;

/**
 * One entry of a PickerScrollView: an id and the text shown.
 */
public class Pickers {
	/**
	 * Ids are text: type pickers use lxid, and phrase pickers use the position.
	 */
	private String showId;
	private String showConetnt;

	public String getShowId() {
		return showId;
	}
	public void setShowId(String showId) {
		this.showId = showId;
	}
	public String getShowConetnt() {
		return showConetnt;
	}
	public void setShowConetnt(String showConetnt) {
		this.showConetnt = showConetnt;
	}
}
