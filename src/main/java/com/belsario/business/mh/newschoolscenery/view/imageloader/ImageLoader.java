/*
 * Keeps decoded bitmaps in one shared in-memory LRU cache keyed by string, and decodes image files
 * at a reduced size. The cache budget is an eighth of the maximum heap in bytes, and each entry is
 * weighed by its bitmap's byte count, so the least recently used bitmaps are dropped once the
 * total passes the limit.
 */
package com.belsario.business.mh.newschoolscenery.view.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

/**
 * 图片墙的内存缓存 (an eighth of the heap) and sampled decoding of downloaded files.
 */
public class ImageLoader {
	private static ImageLoader instance;
	private final LruCache<String, Bitmap> memoryCache;

	private ImageLoader() {
		// Example: with a 256 MB maximum heap the limit is 32 MB, and a 1000×1000 ARGB_8888 bitmap
		// of 4,000,000 bytes uses about 4 MB of it.
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Existing entries are never replaced, and null keys or bitmaps are ignored, because
		// LruCache rejects nulls.
		if (key != null && bitmap != null && memoryCache.get(key) == null) {
			memoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemoryCache(String key) {
		return key == null ? null : memoryCache.get(key);
	}

	/** Decodes the file at a power-of-two sample size no wider than reqWidth. */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the image size and returns no pixels; the second decode does
		// the real work at the chosen sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles while the next halving would still be at least reqWidth wide. For outWidth 1000
		// and reqWidth 200, 500 and 250 pass but 125 fails, so sample is 4 and the result is 250
		// wide. A reqWidth of zero or less keeps the full size.
		while (reqWidth > 0 && options.outWidth / (sample * 2) >= reqWidth) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
