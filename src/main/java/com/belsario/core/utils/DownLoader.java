package com.belsario.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片下载：按加入顺序在调用线程上逐张下载，每张交给监听（失败或无地址时为null）
 */
public class DownLoader {
	private final Context context;
	private int type;
	private final List<String> urls = new ArrayList<String>();
	private final List<Integer> positions = new ArrayList<Integer>();
	private volatile boolean stopped;

	public DownLoader(Context context) {
		this.context = context;
	}

	public void setDownLoaderType(int type) {
		this.type = type;
	}

	public synchronized void addItem(String url, int pos) {
		urls.add(url);
		positions.add(pos);
	}

	public void downLoadImage(Photo.PhotoDownloadListener listener) {
		for (int i = 0; !stopped; i++) {
			String url;
			int pos;
			synchronized (this) {
				if (i >= urls.size()) {
					return;
				}
				url = urls.get(i);
				pos = positions.get(i);
			}
			Bitmap bm = url == null ? null : load(url);
			listener.onPhotoDownloadListener(pos, bm == null ? null : new Photo(bm, String.valueOf(pos)));
		}
	}

	private static Bitmap load(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(MyURLEncodeUtil.encodeURL(url)).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			InputStream is = c.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				c.disconnect();
			}
		} catch (Exception e) {
			Logger.print("DownLoader", "load " + url + ": " + e);
			return null;
		}
	}

	public void stop() {
		stopped = true;
	}
}
