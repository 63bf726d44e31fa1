/*
 * Converts dp to pixels through the DensityUtils library, and sizes a view to the full screen
 * width with a height that keeps a given aspect ratio.
 */
package com.aldenex.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tool.utils.DensityUtils;
import com.tool.utils.ScreenUtils;

/**
 * 尺寸工具：dp换算、按屏幕宽度等比撑满控件
 */
public class DensityUtil {

	/**
	 * dp转px（四舍五入）
	 */
	public static int dp2px(Context context, int dp) {
		return DensityUtils.dp2px(context, dp);
	}

	/**
	 * 控件宽度设为屏幕宽度，高度按 width:height 的比例计算
	 * @param width  原图宽
	 * @param height 原图高
	 */
	public static void setFillView(Activity activity, View view, int width, int height) {
		int screenWidth = ScreenUtils.getScreenWidth(activity);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = screenWidth;
		// Integer division truncates. A 750x500 image on a 1080-pixel screen gives 1080*500/750 =
		// 720, and a width of 0 throws ArithmeticException.
		lp.height = screenWidth * height / width;
		view.setLayoutParams(lp);
	}
}
