/*
 * A ListView with only the attribute-set constructor, so it is created from layout XML.
 */
package com.taldario.dddecorate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 我的日记列表（日记页）
 */
public class SwipeDismissListView extends ListView {

	public SwipeDismissListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
