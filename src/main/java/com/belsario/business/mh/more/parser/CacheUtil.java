/*
 * Measures and clears the app's internal cache directory, and also the external one when external
 * storage is mounted. Both operations walk the tree recursively. The size is summed in bytes and
 * then formatted as K, M or G.
 */
package com.belsario.business.mh.more.parser;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** 应用缓存（内部及外部 cache 目录）的大小计算与清除 */
public class CacheUtil {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		// The external cache is counted only while storage is mounted; otherwise its size is left
		// out.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	private static void deleteDir(File dir) {
		// A null directory, or a listing that returns null, ends the recursion at that point.
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
				// Each child is emptied first, because File.delete cannot remove a non-empty
				// directory. The top cache directory itself is kept.
				child.delete();
			}
		}
	}

	private static long getFolderSize(File file) {
		// A missing or null path counts as zero bytes.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/** 不足 1K 时为 "0K" */
	private static String getFormatSize(long size) {
		// Integer division truncates. For example, 1500 bytes gives 1K, and 2,000,000 bytes gives
		// 1953 KB, which then becomes 1.91M.
		long kb = size / 1024;
		if (kb < 1024) {
			return kb + "K";
		}
		double mb = kb / 1024.0;
		if (mb < 1024) {
			return String.format("%.2fM", mb);
		}
		return String.format("%.2fG", mb / 1024.0);
	}
}
