/*
 * A Dialog themed by the given style resource. Its content, either a layout id or a ready view, is
 * set in the constructor.
 */
package com.taldario.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * 按给定布局和样式显示的对话框；构造后即可 findViewById 取到布局里的控件。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int layoutResId, int styleResId) {
		super(context, styleResId);
		setContentView(layoutResId);
	}

	public CustomDialog(Context context, View contentView, int styleResId) {
		super(context, styleResId);
		setContentView(contentView);
	}

	/**
	 * 把对话框的宽度设为屏幕宽度。
	 */
	public static void setDialogWidthFillParent(Activity activity, CustomDialog dialog) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is the screen width in pixels, taken from the activity's display metrics. The
		// height stays as the window already had it.
		lp.width = activity.getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setAttributes(lp);
	}
}
