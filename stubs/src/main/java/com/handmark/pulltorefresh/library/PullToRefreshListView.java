// A small stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), written for this project.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可下拉/上拉刷新的列表
 */
public class PullToRefreshListView extends PullToRefreshBase<ListViewExtend> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListViewExtend createRefreshableView(Context context, AttributeSet attrs) {
		ListViewExtend list = new ListViewExtend(context, null);
		list.setId(android.R.id.list);
		return list;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListViewExtend list = getRefreshableView();
		View first = list.getChildAt(0);
		return list.getCount() == 0 || list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListViewExtend list = getRefreshableView();
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getCount() == 0 || list.getLastVisiblePosition() == list.getCount() - 1
				&& (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom());
	}
}
