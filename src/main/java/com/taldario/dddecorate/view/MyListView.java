/*
 * A ListView subclass with the three standard constructors and no added behaviour, so it acts
 * exactly like ListView in layouts and in code.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表基类页面（ListBaseFragment）使用的ListView
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
