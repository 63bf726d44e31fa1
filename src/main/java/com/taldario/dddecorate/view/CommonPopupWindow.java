/*
 * A PopupWindow built from a Context, with no behaviour of its own.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 通用弹窗
 */
public class CommonPopupWindow extends PopupWindow {

	public CommonPopupWindow(Context context) {
		super(context);
	}
}
