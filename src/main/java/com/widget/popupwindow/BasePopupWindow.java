package com.widget.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹窗基类：子类在initPopupWindow中创建pw，显示方法都交给pw
 */
public abstract class BasePopupWindow {

	/** 子类创建的弹窗 */
	protected PopupWindow pw;

	/**
	 * 创建并设置pw（内容、尺寸、动画等）
	 */
	public abstract void initPopupWindow(Context context);

	public PopupWindow getPopupWindow() {
		return pw;
	}

	public void showAsDropDown(View anchor) {
		pw.showAsDropDown(anchor);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff) {
		pw.showAsDropDown(anchor, xoff, yoff);
	}

	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		pw.showAsDropDown(anchor, xoff, yoff, gravity);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		pw.showAtLocation(parent, gravity, x, y);
	}
}
