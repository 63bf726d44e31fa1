/*
 * Plain TextView subclass with all three standard constructors, so it can be created from code and
 * from layout XML, including style attributes.
 */
package com.taldario.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 应用布局里统一使用的文字控件，行为与 TextView 相同。
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
