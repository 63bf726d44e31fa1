package com.tool.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

	/**
	 * 输出verbose日志
	 */
	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
