/*
 * Forwards debug and error logs, with an optional throwable, straight to android.util.Log with tag
 * and message unchanged.
 */
package com.aldenex.common;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
