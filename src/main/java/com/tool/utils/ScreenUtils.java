package com.tool.utils;

import android.content.Context;

/**
 * 屏幕参数工具
 */
public class ScreenUtils {

	/**
	 * 屏幕密度（dp与px的比值）
	 */
	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
