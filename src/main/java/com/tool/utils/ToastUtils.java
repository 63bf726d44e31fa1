package com.tool.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtils {

	/**
	 * 短时提示
	 */
	public static void showShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示提示
	 */
	public static void showToast(Context context, String msg) {
		showShort(context, msg);
	}
}
