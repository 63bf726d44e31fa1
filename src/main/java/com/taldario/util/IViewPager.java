/*
 * A ViewPager subclass with only the attribute-set constructor, so it is built from layout XML.
 */
package com.taldario.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览页的ViewPager
 */
public class IViewPager extends ViewPager {

	public IViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
