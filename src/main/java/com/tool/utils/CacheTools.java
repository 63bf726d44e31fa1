/*
 * Measures and empties the app's internal and external cache directories, walking each one
 * recursively. A missing external directory, which getExternalCacheDir can report as null, counts
 * as zero bytes and is skipped when clearing.
 */
package com.tool.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 应用缓存工具：统计和清除应用的缓存目录（内部cache与外部cache）
 */
public class CacheTools {

	/**
	 * 缓存大小，如"1.25 MB"
	 */
	public static String getHttpCacheSize(Context context) {
		long size = dirSize(context.getCacheDir()) + dirSize(context.getExternalCacheDir());
		return Formatter.formatFileSize(context, size);
	}

	/**
	 * 清除缓存目录下的全部文件（目录本身保留）
	 */
	public static void clearAppCache(Context context) {
		clearDir(context.getCacheDir());
		clearDir(context.getExternalCacheDir());
	}

	/**
	 * Sums file lengths depth-first; listFiles returning null, as on an I/O error, adds nothing.
	 */
	private static long dirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += dirSize(f);
			}
		}
		return size;
	}

	private static void clearDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Subdirectories are emptied first because File.delete fails on a non-empty
				// directory; a failed delete is silently ignored.
				if (f.isDirectory()) {
					clearDir(f);
				}
				f.delete();
			}
		}
	}
}
