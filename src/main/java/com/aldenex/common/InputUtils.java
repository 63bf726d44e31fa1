/*
 * Hides the soft keyboard for the window that holds a given view, using that view's window token.
 */
package com.aldenex.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法工具
 */
public class InputUtils {

	/**
	 * 收起view所在窗口的软键盘
	 */
	public static void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard even if it was shown explicitly.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
