// A small stand-in for xUtils 2 (com.lidroid.xutils), written for this project.
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * 调试日志，标签为 xUtils
 */
public class LogUtils {

	public static void d(String msg) {
		Log.d("xUtils", msg);
	}
}
