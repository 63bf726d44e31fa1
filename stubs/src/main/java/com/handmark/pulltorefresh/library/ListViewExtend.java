// A small stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), written for this project.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * PullToRefreshListView 中可刷新的列表
 */
public class ListViewExtend extends ListView {

	public ListViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
