package com.belsario.core.utils;

import android.graphics.Bitmap;

/**
 * 下载得到的图片，名称为其加入下载时的位置
 */
public class Photo {
	private Bitmap bm;
	private String name;

	public Photo(Bitmap bm, String name) {
		this.bm = bm;
		this.name = name;
	}

	public Bitmap getBm() {
		return bm;
	}

	public String getName() {
		return name;
	}

	public interface PhotoDownloadListener {
		void onPhotoDownloadListener(int pos, Photo p);
	}
}
