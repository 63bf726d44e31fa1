/*
 * Builds a full-width, content-height popup from the apply_rightnow_popupwindow layout. The popup
 * takes focus, animates with the _AnimBottom style and resizes for the soft keyboard.
 */
package com.taldario.dddecorate.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.taldario.dddecorate.R;
import com.widget.popupwindow.BasePopupWindow;

public class HomeApplyPopupWindow extends BasePopupWindow {
	
	public static final String code = "com.taldario.dddecorate.popupwindow.HomeApplyPopupWindow";

	@Override
	public void initPopupWindow(Context context) {
		RelativeLayout pv = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.apply_rightnow_popupwindow, null);
		pw = new PopupWindow(pv , LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
		pw.setContentView(pv);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style._AnimBottom);
		// Integer.MIN_VALUE is 0x80000000 as ARGB, which is alpha 0x80 over black, giving a
		// roughly half-transparent dark background behind the content.
		ColorDrawable dw = new ColorDrawable(Integer.MIN_VALUE);
		pw.setBackgroundDrawable(dw);
		pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

}
