/*
 * Process-wide list of images, created lazily on the first getinstance call and then shared by
 * every caller.
 */
package com.belsario.business.mh.newschoolscenery.data;

import java.util.ArrayList;

/**
 * 图片墙和大图浏览共用的图片列表.
 */
public class InfoList extends ArrayList<ImageInfo> {
	private static final long serialVersionUID = 1L;
	private static InfoList instance;

	/**
	 * synchronized makes the null check and the creation one step, so only one list is ever made.
	 */
	public static synchronized InfoList getinstance() {
		if (instance == null) {
			instance = new InfoList();
		}
		return instance;
	}
}
