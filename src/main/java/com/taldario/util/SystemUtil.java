/*
 * Reports whether external storage is currently mounted with read and write access.
 */
package com.taldario.util;

import android.os.Environment;

/**
 * 系统状态
 */
public class SystemUtil {

	/** 外部存储是否可用 */
	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
