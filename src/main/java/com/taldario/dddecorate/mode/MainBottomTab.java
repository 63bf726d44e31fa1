/*
 * Groups a tab's RelativeLayout, ImageView, MyTextView and tag string so they travel as one
 * object, and the constructor only stores the four references.
 */
package com.taldario.dddecorate.mode;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taldario.util.MyTextView;

/** 主页面底部tab项 */
public class MainBottomTab {
	public MainBottomTab(RelativeLayout layout_tab, ImageView img_tab, MyTextView tv_tab, String tag) {
		this.layout_tab = layout_tab;
		this.img_tab =img_tab;
		this.tv_tab= tv_tab;
		this.tag = tag;
	}
	public RelativeLayout layout_tab;
	public ImageView img_tab;
	public MyTextView tv_tab;
	public String tag;
}
