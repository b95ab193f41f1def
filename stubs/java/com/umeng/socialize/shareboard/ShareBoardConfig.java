package com.umeng.socialize.shareboard;

/** Stand-in for Umeng social's share board settings. */
public class ShareBoardConfig {
	public static final int SHAREBOARD_POSITION_BOTTOM = 3;
	public static final int BG_SHAPE_NONE = 0;

	/**
	 * The setters here store nothing, unlike Umeng's.
	 */
	public void setShareboardPostion(int position) {
	}

	public void setMenuItemBackgroundShape(int shape) {
	}

	public void setCancelButtonVisibility(boolean visible) {
	}
}
