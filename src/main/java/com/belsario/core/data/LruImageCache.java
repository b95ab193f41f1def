/*
 * Single shared Volley image cache that holds bitmaps in memory up to an eighth of the maximum
 * heap, dropping the least recently used first. It is created lazily on the first instance call.
 */
package com.belsario.core.data;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片内存缓存（单例）
 */
public class LruImageCache implements ImageLoader.ImageCache {
	private static LruImageCache instance;
	private final LruCache<String, Bitmap> cache;

	private LruImageCache() {
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Weighs each entry in bytes; a bitmap 100 rows high with 400 bytes per row counts
				// 40,000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized LruImageCache instance() {
		if (instance == null) {
			instance = new LruImageCache();
		}
		return instance;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
